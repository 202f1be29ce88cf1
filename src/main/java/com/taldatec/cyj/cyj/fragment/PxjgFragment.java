/*
 * Shows a list of training organisations, lets the user pin any of them to the top, and opens
 * detail or video screens. onCreateView loads the user and the stored pin string from
 * SharedPreUtil. initListView then binds each row's views through SMAdapter callbacks and fetches
 * up to 100 organisations. The pin string, the list field and the adapter are shared state: each
 * pin toggle rewrites and stores the string, re-sorts list through sortDataList and refreshes the
 * adapter.
 */
package com.taldatec.cyj.cyj.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.welrera.hg.R;
import com.taldatec.cyj.cyj.Adapter.SMAdapter;
import com.taldatec.cyj.cyj.Entity.Peixunjigou;
import com.taldatec.cyj.cyj.Entity.User;
import com.taldatec.cyj.cyj.PXJGVideoActivity;
import com.taldatec.cyj.cyj.PxjgInfoActivity;
import com.taldatec.cyj.cyj.net.HttpNet;
import com.taldatec.cyj.cyj.net.HttpUrl;
import com.taldatec.cyj.cyj.net.SharedPreUtil;
import com.taldatec.cyj.cyj.tools.GsonUtil;
import com.taldatec.cyj.cyj.tools.JsonTool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PxjgFragment extends Fragment {

	private ListView listView;
	private SMAdapter adapter;
	private List<Peixunjigou> list;
    /**
     * Pinned ids as concatenated bar-wrapped tokens, e.g. |3||5| for ids 3 and 5; sortDataList and
     * the pin buttons read and rewrite it.
     */
    private String zhidingIds = null;
    private User user;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.pxjglist, container, false);
        user = SharedPreUtil.getInstance().getUser();
        // Loaded before initListView because the pin callbacks and sortDataList read it.
        zhidingIds = SharedPreUtil.getInstance().getZhidingJigous();
		initListView(v);
		return v;
	}

	private void initListView(View v) {
		listView = (ListView) v.findViewById(R.id.list);

		adapter = new SMAdapter(this.getActivity(), R.layout.item_pxjg);
		adapter.addFieldInfo(R.id.laoshi, "fzr_name");
		adapter.addFieldInfo(R.id.laoshi_img, "fzr_pic",
				new SMAdapter.setField<ImageView, Peixunjigou>() {
					@Override
					public boolean setField(ImageView view, Peixunjigou model) {
						// The stored picture path is appended to HttpUrl.rootjava to form the
						// image address.
						ImageLoader.getInstance().displayImage(
								HttpUrl.rootjava + model.getFzr_pic(), view);
						return true;
					}
				});

		adapter.addFieldInfo(R.id.name, "org_name");
		adapter.addFieldInfo(R.id.kecheng, null,
				new SMAdapter.setField<TextView, Peixunjigou>() {
					@Override
					public boolean setField(TextView view, Peixunjigou model) {
						// kcjj holds HTML, so it is rendered through Html.fromHtml rather than
						// shown as raw markup.
						view.setText(Html.fromHtml(model.getKcjj()));
						return true;
					}
				});
		adapter.addFieldInfo(R.id.renshu, null,
				new SMAdapter.setField<TextView, Peixunjigou>() {
					@Override
					public boolean setField(TextView view, Peixunjigou model) {
						view.setText("在线学员:" + model.getStudentstel_count() + "人");
						return true;
					}
				});
		adapter.addFieldInfo(R.id.xuexi, null,
				new SMAdapter.setField<View, Peixunjigou>() {
					@Override
					public boolean setField(View view, final Peixunjigou model) {
						// A new listener is set each time the row is bound and captures that row's
						// model, so a recycled view opens the organisation it currently shows.
						view.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(PxjgFragment.this
										.getActivity(),
										PXJGVideoActivity.class);
								intent.putExtra("id", model.getId());
								intent.putExtra("name", model.getOrg_name());
								intent.putExtra("videoIds",
										model.getVideoarrays());
								startActivity(intent);
							}
						});
						return true;
					}
				});
        adapter.addFieldInfo(R.id.zhiding, null,
                new SMAdapter.setField<ImageView, Peixunjigou>() {
                    @Override
                    public boolean setField(ImageView view, final Peixunjigou model) {
                        // The zhiding flag was set by the last sortDataList and decides which icon
                        // and which toggle action the button gets.
                        if(model.getZhiding()){
                            view.setImageResource(R.drawable.zhiding_2);
                            view.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The id is matched as a regex with its escaped bars, so
                                    // unpinning 5 turns |3||5| into |3| and leaves a |15| token
                                    // untouched.
                                    zhidingIds = zhidingIds.replaceAll("\\|"+model.getId()+"\\|","");
                                    SharedPreUtil.getInstance().putZhidingJigous(zhidingIds);
                                    sortDataList();
                                    adapter.notifyDataSetChanged();
                                }
                            });
                        }else{
                            view.setImageResource(R.drawable.zhiding);
                            view.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Appending a bar-wrapped token pins the id: pinning 7 turns
                                    // |3| into |3||7|.
                                    zhidingIds = zhidingIds+"|"+model.getId()+"|";
                                    SharedPreUtil.getInstance().putZhidingJigous(zhidingIds);
                                    sortDataList();
                                    adapter.notifyDataSetChanged();
                                }
                            });

                        }
                        return true;
                    }
                });
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// Reads the fragment's list field, which sortDataList reorders in place before
				// each refresh; the model is sent to PxjgInfoActivity as a JSON string.
				Peixunjigou pxjg = list.get(position);
				String pxjgStr = GsonUtil.getJsonStr(pxjg);
				Intent intent = new Intent(PxjgFragment.this.getActivity(),
						PxjgInfoActivity.class);
				intent.putExtra("pxjg", pxjgStr);
				startActivity(intent);
			}
		});

		HttpNet net = new HttpNet();
		net.setOnBackResultDataListener(new HttpNet.OnBackResultDataListener() {
			@Override
			public void setBackResult(int index, String data) {
				// Responses without a result field are ignored, leaving the current list as it
				// was.
				String result = JsonTool.query(data, "result");
				if (result != null) {
					list = GsonUtil.getObjectList(result, Peixunjigou.class);
                    // Sorting before setData makes pinned organisations appear first on the very
                    // first display.
                    sortDataList();
                    adapter.setData(list);
                    adapter.notifyDataSetChanged();
				}
			}
		});
		// The tag is 0 and params are null: paging values go in the query string, and the listener
		// above ignores the tag.
		net.getAsyBackResult(
				0,
				null,
				HttpUrl.rootjavaUrl
						+ "trainorg/getOrgList.do?offset=0&length=100&channels=96",
				this.getActivity());
	}

    // 按id排序，置顶的机构移到列表最前面
    private void sortDataList(){
        List<Peixunjigou> toplist = new ArrayList<Peixunjigou>();

        // Ids are compared by their difference cast to int, giving ascending id order.
        Collections.sort(list, new Comparator<Peixunjigou>() {
            @Override
            public int compare(Peixunjigou lhs, Peixunjigou rhs) {
                return (int) (lhs.getId()-rhs.getId());
            }
        });

        // The bars around each id stop partial matches: with only |15| stored, id 5 is not pinned.
        // The flag set here is what the pin button reads on the next bind.
        for(Peixunjigou pxjg:list){
            if(zhidingIds.indexOf("|"+pxjg.getId()+"|")!=-1){
                pxjg.setZhiding(true);
                toplist.add(pxjg);
            }else{
                pxjg.setZhiding(false);
            }
        }
        // Example: ids sorted as 3, 5, 7 with |5| pinned give toplist [5]; removing it and
        // inserting it at index 0 yields 5, 3, 7, so pinned items keep id order among themselves.
        list.removeAll(toplist);
        list.addAll(0,toplist);

    }
}
