/*
 * Shows a paged article list for one article type in a pull-to-refresh list, with a header image
 * for the type's top article. Every network call goes through HttpNet with a request id, and all
 * responses return to setBackResult. There, id 1 replaces the list and header, id 2 appends a page
 * and WENZHANG_TYPES_INDEX stores the type list. Pulling the header reloads page 1 of the current
 * type, and pulling the footer increments page and fetches the next page. The type popup is built
 * from showTypes, and picking an entry calls showTypeData, which resets page and typeId before
 * getUrl rebuilds the shared url.
 */
package com.taldatec.cyj.cyj.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.welrera.hg.R;
import com.taldatec.cyj.cyj.Adapter.ArticleAdapter;
import com.taldatec.cyj.cyj.Arctical_DetailsActivity;
import com.taldatec.cyj.cyj.Entity.ArticalEntity;
import com.taldatec.cyj.cyj.Entity.VideoType;
import com.taldatec.cyj.cyj.MyView.MyListView;
import com.taldatec.cyj.cyj.MyView.PullToRefreshView;
import com.taldatec.cyj.cyj.SearchActivity;
import com.taldatec.cyj.cyj.net.CommonUI;
import com.taldatec.cyj.cyj.net.HttpNet;
import com.taldatec.cyj.cyj.net.HttpUrl;
import com.taldatec.cyj.cyj.net.MyHttpNet;
import com.taldatec.cyj.cyj.net.jsonToEntity;
import com.taldatec.cyj.cyj.tools.DensityUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <导航栏的fragment>
 * 
 */
public class ArticleFragment extends Fragment implements
		HttpNet.OnBackResultDataListener, PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {

	private HttpNet httpNet;
	private MyHttpNet myHttpNet;
	private PullToRefreshView lv; // 下拉的listview
	private ArrayList<ArticalEntity> list = new ArrayList<ArticalEntity>();// 文章
	private ArrayList<ArticalEntity> listMore;
	private String url; // 服务器的url
	private ImageView image1; // 动态加载的第一个布局
	private ImageView findArticles;
	private Handler handler;
	ImageView currView = null;

	private TextView photoPagerFoot;// 头部栏的底部文字

	private int page = 1; // 页数
	private int count = 20;// 每页数量
	ListView typesListView = null;
	/**
	 * Starts at 7, the same id that the popup's first entry ("全部") maps back to in
	 * showPopupWindow.
	 */
	int typeId = 7;
	/**
	 * Empty until the type response arrives; until then the popup lists only the first entry.
	 */
	ArrayList<VideoType> showTypes = new ArrayList<VideoType>();
	ArrayAdapter<String> typesAdapter = null;

	private LayoutInflater inflater1;
	// 自定义的适配器
	private ArticleAdapter adapter;
	// 文章类型请求的标识
	private static final int WENZHANG_TYPES_INDEX = 3;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	private View vhead; // 头部布局
	private MyListView mlistView; // 动态加载的listview

	public static ArticleFragment instance() {
		return new ArticleFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Final because the type-button listener reads it to find the popup's anchor view.
		final View v = inflater.inflate(R.layout.article_fragment_body, container,
				false);
		inflater1 = (LayoutInflater) getActivity().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);

		lv = (PullToRefreshView) v.findViewById(R.id.soMuchKindOfActicles);

		View view = inflater1.inflate(R.layout.item_for_view_pager, null);
		image1 = (ImageView) view.findViewById(R.id.item_view);

		typesAdapter = new ArrayAdapter<String>(getActivity(),
				R.layout.item_for_types);

		View typesView = v.findViewById(R.id.typesView);
		typesView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				showPopupWindow(v.findViewById(R.id.title));
			}
		});

		// 动态加载listview
		mlistView = (MyListView) v.findViewById(R.id.mListView);
		// 加上头部布局
		mlistView.addHeaderView(view, null, false); // 这个方法一定出现在适配器之前

		image1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// top stays null until a list response with state 0 is parsed, so taps before
				// that do nothing.
				if (top != null) {
					Intent intent = new Intent(getActivity(),
							Arctical_DetailsActivity.class);
					intent.putExtra("arid", top.aid + "");
					intent.putExtra("goodpost", top.goodpost + "");
					intent.putExtra("title", top.titile);
					intent.putExtra("description", top.description);
					intent.putExtra("imageUrl", top.image_url);
					intent.putExtra("titleBarType", 1);
					startActivity(intent);
				}
			}
		});

		// 放大镜
		findArticles = (ImageView) v.findViewById(R.id.findArticals);
		findArticles.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), SearchActivity.class);
				intent.putExtra("searchType", "article");
				startActivity(intent);
			}
		});

		handler = new Handler();

		initBodyView(v);
		// initListView sends request 1 before getTypes sends request WENZHANG_TYPES_INDEX; the
		// responses may arrive in either order because setBackResult tells them apart by id.
		initListView(v);

		getTypes();

		return v;
	}

	private void initBodyView(View v) {
	}

	private void initListView(View v) {
		// 设置传递过来的文章列表各式
		adapter = new ArticleAdapter(getActivity());
		mlistView.setDivider(null);
		mlistView.setAdapter(adapter);
		lv.setOnHeaderRefreshListener(this);
		lv.setOnFooterRefreshListener(this);
		mlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int which,
					long id) {
				// The header view takes position 0, so positions are shifted by one: tapping the
				// first article gives which = 1, which reads adapter item 0.
				ArticalEntity entity = (ArticalEntity) adapter
						.getItem(which - 1);
				// 跳到详情页
				Intent intent = new Intent(getActivity(),
						Arctical_DetailsActivity.class);
				intent.putExtra("arid", entity.getArid() + "");
				intent.putExtra("goodpost", entity.getGoodpost() + "");
				intent.putExtra("title", entity.getTitile());
				intent.putExtra("description", entity.getDescription());
				intent.putExtra("imageUrl", entity.getImg());
				intent.putExtra("titleBarType", 1);
				startActivity(intent);
			}
		});

		// 开始执行网络请求的动作
		httpNet = new HttpNet();
		// 先生成url
		getUrl();
		// The listener must be set before the request is sent, or the response has nowhere to go.
		httpNet.setOnBackResultDataListener(this);
		// 发起请求
		httpNet.getAsyBackResult(1, null, url, getActivity());
	}

	private void getUrl() {
		// The query string is appended directly to the base URL; with the defaults it ends
		// "page=1&count=20&typeId=7&order=0".
		url = HttpUrl.getArticalList() + "page=" + page + "&count=" + count
				+ "&typeId=" + typeId + "&order=0";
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

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void setBackResult(int whichRequest, String result) {

		// Request 1 is the article list, 2 its next page and WENZHANG_TYPES_INDEX the type list;
		// all arrive on this listener.
		switch (whichRequest) {
		case 1:
			if (result != null) {
				try {
					// Replaced on every id-1 response; when getTop returns null, image1 keeps its
					// old picture, but taps on it do nothing.
					top = getTop(result);
					if (top != null) {
						ImageLoader
								.getInstance()
								.displayImage(
										HttpUrl.rootjavaUrl + top.image_url,
										image1,
										CommonUI.getCommonUI().getOptions(
												R.drawable.video_net_before));
					}
					list = jsonToEntity.getArticalList(result);
					if (list != null) {
						adapter.setData(list);
					}

					list = new ArrayList<ArticalEntity>();
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
			// Called even when result is null, so the header's refreshing state always ends.
			lv.onHeaderRefreshComplete();
			break;
		case 2:
			if (result != null) {
				try {
					listMore = jsonToEntity.getArticalList(result);
					if (listMore != null) {
						adapter.addData(listMore);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// Like the header case, the footer refresh is completed whether or not any data came
			// back.
			lv.onFooterRefreshComplete();
			break;
		case WENZHANG_TYPES_INDEX:
			try {
				// If parsing throws, showTypes keeps its previous contents; the popup reads it the
				// next time it opens.
				showTypes = VideoType.getListByJson(jsonToEntity.getArrayData(
						result).toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		}

	}

	/**
	 * Holds the first element of the list response's "first" array, filled in by getTop and used
	 * by the header image's click handler.
	 */
	public class FirstEntity {
		int aid;
		String image_url;
		String date;
		int goodpost;
		String description;
		String titile;
		int isFeek;
		int isStow;
	}

	private FirstEntity top = null;

	/**
	 * Returns null when state is not 0 or when "result" or "first" is missing. An exception after
	 * fe is created, such as an empty "first" array or a missing archives key, returns the partly
	 * filled object with default values in the unset fields.
	 */
	private FirstEntity getTop(String result) {
		FirstEntity fe = null;
		try {
			JSONObject jsonObject = new JSONObject(result);
			int state = jsonObject.getInt("state");
			if (state == 0) {
				JSONObject resultJson = jsonObject.getJSONObject("result");
				JSONArray firsts = resultJson.getJSONArray("first");
				fe = new FirstEntity();

				JSONObject first = firsts.getJSONObject(0);
				fe.aid = first.getInt("aid");
				fe.image_url = first.getString("image_url");
				// The timestamp is read as an int, widened to long and passed as a string to
				// TimeStamp2Date with the given pattern.
				long pubtime = first.getInt("date");
				fe.date = jsonToEntity.TimeStamp2Date(pubtime + "", "yyyy-MM-dd HH:mm");

				JSONObject archives = first.getJSONObject("archives");
				fe.goodpost = archives.getInt("goodpost");
				fe.description = archives.getString("description");
				fe.titile = archives.getString("title");
				fe.isFeek = archives.getInt("isFeek");
				fe.isStow = archives.getInt("isStow");

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return fe;
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// A header pull reloads the current type from page 1, so the response replaces the list
		// rather than extending it.
		showTypeData(typeId);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The next page of the chosen type comes back as request 2 and is appended.
		page++;
		getUrl();
		httpNet = new HttpNet();
		httpNet.setOnBackResultDataListener(this);
		httpNet.getAsyBackResult(2, null, url, getActivity());
	}

	private void showPopupWindow(View view) {
		// 一个自定义的布局，作为显示的内容
		View contentView = LayoutInflater.from(getActivity()).inflate(
				R.layout.popup_types, null);
		typesListView = (ListView) contentView.findViewById(R.id.types_list);
		// Cleared and refilled each time the popup opens, so adapter position n always matches
		// showTypes index n - 1 after the fixed first entry.
		typesAdapter.clear();
		typesAdapter.add("全部");
		for (VideoType videoType : showTypes) {
			typesAdapter.add(videoType.getTypename());
		}

		typesListView.setAdapter(typesAdapter);
		typesAdapter.notifyDataSetChanged();

		final PopupWindow popupWindow = new PopupWindow(contentView,
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		typesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				popupWindow.dismiss();
				// Position 0 maps to type 7; any other position reads showTypes one step back, so
				// position 2 uses showTypes.get(1).
				showTypeData(position == 0 ? 7 : showTypes.get(position - 1).getId());
			}
		});
		popupWindow.setTouchable(true);
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
				// 这里如果返回true的话，touch事件将被拦截
				// 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
			}
		});
		// 如果不设置PopupWindow的背景，无论是点击外部区域还是Back键都无法dismiss弹框
		popupWindow.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.touming));
		// 设置好参数之后再show
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		// The horizontal offset is the screen width minus 100dp, measured from the anchor's left
		// edge, which pushes the popup toward the right side.
		int x = getActivity().getWindowManager()
				.getDefaultDisplay().getWidth()
				- DensityUtil.dip2px(getActivity(), 100);
		popupWindow.showAsDropDown(view, x, 0);
	}
	
	/**
	 * The type list is fetched once, when the view is created, and its result is stored in
	 * showTypes under request id WENZHANG_TYPES_INDEX.
	 */
	private void getTypes() {
		String url = HttpUrl.getSubTypeByType();
		HttpNet httpNet = new HttpNet();
		httpNet.setOnBackResultDataListener(this);
		Map<String, Object> typesParams = new HashMap<String, Object>();
		typesParams.put("strorder", "id");
		typesParams.put("typeid", "16");
		typesParams.put("count", "20");
		httpNet.getAsyBackResult(WENZHANG_TYPES_INDEX, typesParams, url,
				getActivity());
	}
	
	/**
	 * Uses request id 1 so that the result replaces both the list and the header article, not
	 * appends to them.
	 */
	private void showTypeData(int typeId){
		this.typeId = typeId;
		page = 1;
		getUrl();
		httpNet = new HttpNet();
		httpNet.setOnBackResultDataListener(this);
		httpNet.getAsyBackResult(1, null, url,
				getActivity());
	}
}
