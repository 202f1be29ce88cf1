/*
 * Hosts a five-page ViewPager of PageView lists and keeps it in step with a RadioGroup. Checking a
 * button moves the pager, and a swipe checks the matching button, so the two listeners call into
 * each other. Each list is started with startNow only when isStartOrNot reports it has not started
 * yet; init starts the first one at once. typeYourWantToPublish follows the active page and picks
 * both the screen the write button opens and the type sent to the manage screen. A city list
 * fetched in init fills a popup, and the city chosen there reloads only the recruit list.
 */
package com.taldatec.cyj.cyj.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welrera.hg.R;
import com.taldatec.cyj.cyj.Adapter.PageViewAdapter;
import com.taldatec.cyj.cyj.Entity.City;
import com.taldatec.cyj.cyj.MyView.PageView;
import com.taldatec.cyj.cyj.ManagerDacinicActivity;
import com.taldatec.cyj.cyj.PublishActivityActivity;
import com.taldatec.cyj.cyj.PublishExangeActivity;
import com.taldatec.cyj.cyj.PublishRecumentActivity;
import com.taldatec.cyj.cyj.PublishVoteActivity;
import com.taldatec.cyj.cyj.SearchActivity;
import com.taldatec.cyj.cyj.net.HttpUrl;
import com.taldatec.cyj.cyj.net.MyHttpNet;
import com.taldatec.cyj.cyj.tools.DensityUtil;
import com.taldatec.cyj.cyj.tools.JsonTool;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 动态界面
 */
public class DynamicFragmemt extends Fragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    private RadioGroup radioGroup;
    private RadioButton radioButtonZhaopin;
    private RadioButton radioButtonHuodong;
    private RadioButton radioButtonLuntan;
    private RadioButton radioButtonToupiao;
    private ImageView write_to_publish;
    /**
     * Starts at 2 to match page 0, the page shown first. onCheckedChanged sets it to 1 to 4 for
     * the four content pages and to 0 for the test page; 0 makes the write button do nothing.
     */
    private int typeYourWantToPublish = 2;//标记用户要发布的类型
    //关联各页的ViewPager
    private ViewPager mviewPager;
    /**
     * Order in this list sets the page indices: 0 recruit, 1 activities, 2 exchange, 3 vote, 4
     * test. onPageSelected, onCheckedChanged, onResume and onHiddenChanged all depend on that
     * order.
     */
    private ArrayList<PageView> pageViews = null;

    private OurActivitysListFragment ourActivitysListFragment;
    private RecruitListFragment recruitListFragment;
    private VoteListFragment voteListFragment;
    private ExchangeListFragment exchangeListFragment;
    private TestListFragment testListFragment;


    public static DynamicFragmemt instance() {
        return new DynamicFragmemt();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dynamic_fragmemt, container, false);
        init(v);
        return v;
    }

    private void init(View v) {
        // Reset here because the fragment's fields outlive its view, and the pager goes back to
        // page 0 below.
        typeYourWantToPublish = 2;
        radioGroup = (RadioGroup) v.findViewById(R.id.radioGroup);
        radioGroup.setOnCheckedChangeListener(this);
        radioButtonZhaopin = (RadioButton) v.findViewById(R.id.radioButtonZhaopin);
        radioButtonHuodong = (RadioButton) v.findViewById(R.id.radioButtonHuodong);
        radioButtonLuntan = (RadioButton) v.findViewById(R.id.radioButtonLuntan);
        radioButtonToupiao = (RadioButton) v.findViewById(R.id.radioButtonToupiao);

        pageViews = new ArrayList<PageView>();
        mviewPager = (ViewPager) v.findViewById(R.id.dynamicF);
        ourActivitysListFragment = new OurActivitysListFragment(getActivity());
        recruitListFragment = new RecruitListFragment(getActivity());
        voteListFragment = new VoteListFragment(getActivity());
        exchangeListFragment = new ExchangeListFragment(getActivity());
        pageViews.add(recruitListFragment);
        pageViews.add(ourActivitysListFragment);
        pageViews.add(exchangeListFragment);
        pageViews.add(voteListFragment);
        testListFragment = new TestListFragment(getActivity());
        pageViews.add(testListFragment);
        mviewPager.setAdapter(new PageViewAdapter(pageViews));
        // startNow sets the started flag, so a later selection of page 0 resumes the list but does
        // not restart it.
        recruitListFragment.startNow();//开始加载第一页
        mviewPager.setCurrentItem(0);

        //切换时，底部导航栏也要切换
        mviewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Each case checks a button, and that fires onCheckedChanged, which also calls
                // startNow when needed and sets the publish type. Position 4 only checks its
                // button by id; its start and type come entirely from onCheckedChanged.
                switch (position) {
                    case 1:
                        radioButtonHuodong.setChecked(true);
                        // Resumes the page on every visit; the startNow below runs only on the
                        // first visit because startNow sets the flag it checks.
                        ourActivitysListFragment.onResume();
                        if (!ourActivitysListFragment.isStartOrNot()) {
                            ourActivitysListFragment.startNow();
                        }
                        break;
                    case 2:
                        radioButtonLuntan.setChecked(true);
                        exchangeListFragment.onResume();
                        if (!exchangeListFragment.isStartOrNot()) {
                            exchangeListFragment.startNow();
                        }
                        break;
                    case 4:
                        radioGroup.check(R.id.radioButtonCeshi);
                        break;
                    case 3:
                        radioButtonToupiao.setChecked(true);
                        voteListFragment.onResume();
                        if (!voteListFragment.isStartOrNot()) {
                            voteListFragment.startNow();
                        }
                        break;
                    // Position 0 lands here, as would any index outside 1 to 4.
                    default:
                        radioButtonZhaopin.setChecked(true);
                        recruitListFragment.onResume();
                        if (!recruitListFragment.isStartOrNot()) {
                            recruitListFragment.startNow();
                        }
                        break;
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        write_to_publish = (ImageView) v.findViewById(R.id.write_to_publish);
        write_to_publish.setVisibility(View.VISIBLE);
        write_to_publish.setOnClickListener(this);
        // 管理自己在当前页发布的内容
        v.findViewById(R.id.manageMine).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the active page's type, e.g. 3 on the vote page; on the test page this is
                // 0.
                startActivity(new Intent(getActivity(), ManagerDacinicActivity.class)
                        .putExtra("typeYourWantToPublish", typeYourWantToPublish));
            }
        });
        // The city list is requested once each time the view is built. Until the callback fills
        // citys, the popup shows only its first row.
        MyHttpNet http = new MyHttpNet();
        String url = HttpUrl.cityList();
        http.setOnBackDataListener(new MyHttpNet.OnBackDataListener() {
            @Override
            public void setBackData(int index, String data) {
                String citysText = JsonTool.query(data, "result");
                // Replaces the whole list rather than appending, so fetching again does not
                // duplicate cities.
                citys = new Gson().fromJson(citysText, new TypeToken<List<City>>() {
                }.getType());
            }
        });
        http.getAsyBackData(0, null, url, getActivity(), false);
        // One adapter serves every popup; showPopupWindow clears and refills it on each open.
        typesAdapter = new ArrayAdapter<String>(getActivity(), R.layout.item_for_types);
        cityBtn = (TextView) v.findViewById(R.id.citys);
        cityBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup is anchored to the title view, not to the city button that was tapped.
                showPopupWindow(v.findViewById(R.id.title));
            }
        });
        v.findViewById(R.id.findArticals).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {

        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the page now on screen is resumed. pageViews is built in init, so this depends on
        // onCreateView having run first.
        PageView pv = pageViews.get(mviewPager.getCurrentItem());
        if (pv != null) {
            pv.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {

        super.onStop();
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }

    /**
     * 通过反射清空mChildFragmentManager
     */
    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Sets the support Fragment's private mChildFragmentManager field to null by
            // reflection. If the field is missing or cannot be accessed, the exception is caught
            // and detaching goes on without error.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            new RuntimeException(e);
        } catch (IllegalAccessException e) {
            new RuntimeException(e);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.write_to_publish:
                Intent intent = null;
                // Type 0 belongs to the test page and opens nothing. For 1 to 4, each value picks
                // one publish screen; e.g. checking radioButtonLuntan sets 4, and this opens
                // PublishExangeActivity.
                if (typeYourWantToPublish != 0) {
                    if (typeYourWantToPublish == 1) intent = new Intent(getActivity(), PublishActivityActivity.class);
                    if (typeYourWantToPublish == 2) {                       //发布招聘
                        intent = new Intent(getActivity(), PublishRecumentActivity.class);
                    }
                    if (typeYourWantToPublish == 3) intent = new Intent(getActivity(), PublishVoteActivity.class);
                    if (typeYourWantToPublish == 4) intent = new Intent(getActivity(), PublishExangeActivity.class);

                    startActivity(intent);

                }
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Runs for user taps and for the setChecked calls in onPageSelected. Moving the pager to
        // the page it already shows leaves it in place, so a swipe and a tap end in the same
        // state. Each case also sets the publish type and whether the write button is shown.
        switch (checkedId) {
            case R.id.radioButtonZhaopin:
                mviewPager.setCurrentItem(0);
                if (!recruitListFragment.isStartOrNot()) {
                    recruitListFragment.startNow();
                }
                typeYourWantToPublish = 2;
                write_to_publish.setVisibility(View.VISIBLE);
                break;
            case R.id.radioButtonHuodong:
                mviewPager.setCurrentItem(1);
                if (!ourActivitysListFragment.isStartOrNot()) {
                    ourActivitysListFragment.startNow();
                }
                typeYourWantToPublish = 1;
                write_to_publish.setVisibility(View.VISIBLE);

                break;
            case R.id.radioButtonLuntan:
                mviewPager.setCurrentItem(2);
                if (!exchangeListFragment.isStartOrNot()) {
                    exchangeListFragment.startNow();
                }
                typeYourWantToPublish = 4;
                write_to_publish.setVisibility(View.VISIBLE);

                break;
            case R.id.radioButtonToupiao:
                mviewPager.setCurrentItem(3);
                if (!voteListFragment.isStartOrNot()) {
                    voteListFragment.startNow();
                }
                typeYourWantToPublish = 3;
                write_to_publish.setVisibility(View.VISIBLE);

                break;
            case R.id.radioButtonCeshi:
                mviewPager.setCurrentItem(4);
                if (!testListFragment.isStartOrNot()) {
                    testListFragment.startNow();
                }
                // The test page has no publish type, and the write button stays hidden until
                // another tab makes it visible again.
                typeYourWantToPublish = 0;
                write_to_publish.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Popup state. cityBtn shows the chosen city, citys is filled by the request in init, and
     * typesAdapter is created in init before any popup can open.
     */
    private TextView cityBtn;
    ListView typesListView = null;
    private List<City> citys = new ArrayList<City>();
    ArrayAdapter<String> typesAdapter = null;

    private void showPopupWindow(View view) {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.popup_types, null);
        typesListView = (ListView) contentView.findViewById(R.id.types_list);
        // Cleared and refilled on every open, so the rows follow the latest citys even if the list
        // arrived after an earlier popup.
        typesAdapter.clear();
        typesAdapter.add("全部");
        for (City city : citys) {
            typesAdapter.add(city.getCityname());
        }
        typesListView.setAdapter(typesAdapter);
        typesAdapter.notifyDataSetChanged();
        // The last argument makes the popup focusable, so it takes input away from the screen
        // behind it while open.
        final PopupWindow popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        typesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popupWindow.dismiss();
                // 第0项为“全部”，其余项对应citys中下标position - 1的城市
                cityBtn.setText((position == 0 ? "城市" : citys.get(position - 1).getCityname()) + " ▼");

                if (recruitListFragment != null) {
                    // Only the recruit list reloads for a city choice; picking the first row
                    // passes null as the city code.
                    recruitListFragment.asyRequestDataByCityCode(position == 0 ? null : citys.get(position - 1).getCitycode());
                }
            }
        });
        popupWindow.setTouchable(true);
        // Returning false hands every touch on to the popup's own handling instead of consuming
        // it.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return false;
            }
        });
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.touming));
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // Horizontal offset from the anchor's left edge: the display width minus what dip2px
        // returns for 100. This pushes the popup toward the right edge of the screen.
        int x = getActivity().getWindowManager().getDefaultDisplay().getWidth() -
                DensityUtil.dip2px(getActivity(), 100.0F);
        popupWindow.showAsDropDown(view, x, 0);
    }

    /**
     * 重载隐藏fragment时发生的事件
     *
     * @param hidden 是否隐藏
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs when the fragment is either hidden or shown; in both cases the current page is
        // resumed.
        PageView pv = pageViews.get(mviewPager.getCurrentItem());
        if (pv != null) {
            pv.onResume();
        }
    }

}
