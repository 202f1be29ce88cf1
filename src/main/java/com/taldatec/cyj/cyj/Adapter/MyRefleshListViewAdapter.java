/*
 * Lists messages with a checkbox on each row and supports selecting and deleting them. Each
 * MyMessageInfo carries its own checked flag. getView copies that flag into the row's box and
 * writes the user's changes back, so the flag, not the box, holds the state when rows are
 * recycled. selectAll sets every flag and shows the boxes. delete removes the checked items from
 * the list at once, then sends one removeMsg.do request per removed item and shows a toast for
 * each reply. type decides whether getView makes the description line visible.
 */
package com.taldatec.cyj.cyj.Adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.welrera.hg.R;
import com.taldatec.cyj.cyj.Entity.JsonResult;
import com.taldatec.cyj.cyj.Entity.MyMessageInfo;
import com.taldatec.cyj.cyj.net.HttpUrl;
import com.taldatec.cyj.cyj.net.MyHttpNet;
import com.taldatec.cyj.cyj.net.jsonToEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class MyRefleshListViewAdapter extends BaseAdapter{

    private ArrayList<MyMessageInfo> oldList=new ArrayList<MyMessageInfo>();
    private final LayoutInflater inflater;
    /**
     * Compared with MESSAGE_TYPE (1) in getView. Any other value leaves the description's
     * visibility as the layout or an earlier bind left it.
     */
    private int type;
    private Context context;
    private static final int MESSAGE_TYPE =1;
    public MyRefleshListViewAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService (Context.LAYOUT_INFLATER_SERVICE);
    }


    public int getType() {
        return type;
    }
    public void setType(int type) {
        this.type = type;
    }

    public void setData(List<MyMessageInfo> list)
    {
        oldList.clear();
        oldList.addAll(list);
        notifyDataSetChanged();
    }
    /**
     * Appends a single message at the end and refreshes.
     */
    public void setDatamsg(MyMessageInfo  myMessageInfo)
    {
        oldList.add(myMessageInfo);
        notifyDataSetChanged();
    }

    public void addData(List<MyMessageInfo> list)
    {
        oldList.addAll(list);
        notifyDataSetChanged();
    }
    @Override
    public int getCount ()
    {
        return oldList == null ? 0 : oldList.size ();
    }
    @Override
    public Object getItem (int position)
    {
        return oldList.get (position);
    }
    @Override
    public long getItemId (int position)
    {
        return position;
    }
    @Override
    public void notifyDataSetChanged ()
    {
        super.notifyDataSetChanged ();
    }
    @Override
    public View getView (int position, View mview, ViewGroup parent)
    {
        final MyMessageInfo my = oldList.get (position);
        Holeder viewHolder;
        if (mview == null)
        {
            if (oldList.size () == 0)
            {
                return null;
            }
            viewHolder = new Holeder ();
            mview = inflater.inflate (R.layout.item_for_message_listview, null);
            viewHolder.img = (ImageView) mview.findViewById (R.id.image);
            viewHolder.title = (TextView) mview.findViewById (R.id.title);
            viewHolder.desp = (TextView) mview.findViewById (R.id.textView1);
            viewHolder.checkBox = (CheckBox) mview.findViewById (R.id.checkBox1);
            // Each newly inflated box is recorded in listCheckBox so setCheckBoxesVisible can
            // reach it. Entries are added only when a row view is created, so the list holds one
            // box per row view, not one per message.
            viewHolder.checkBox.setChecked(false);
            listCheckBox.add(viewHolder.checkBox);
            mview.setTag (viewHolder);
        }
        else
        {
            viewHolder = (Holeder) mview.getTag ();
        }
        // The box shows and sets the checked state of the message this row now shows.
        viewHolder.checkBox.setOnCheckedChangeListener(null);
        viewHolder.checkBox.setChecked(my.isChecked());
        viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                my.setChecked(isChecked);
            }
        });

        // The title reads "uname: subject".
        viewHolder.title.setText (my.getUname()+": "+my.getSubject ());
        if(type==MESSAGE_TYPE){
            viewHolder.desp.setVisibility (View.VISIBLE);
        }
        // Strips every literal "<br>" from the message; for example, "hi<br>there" shows as
        // "hithere".
        viewHolder.desp.setText (my.getMessage ().replaceAll ("<br>",""));
        return mview;
    }
    public List<MyMessageInfo> getData(){
        return oldList;
    }
    /**
     * Holds the checkbox of every row view inflated so far. Visibility changes are applied to
     * these views directly, without a rebind.
     */
    private ArrayList<CheckBox> listCheckBox=new ArrayList<CheckBox>();
    /**
     * Switches all known boxes between VISIBLE and INVISIBLE. INVISIBLE still reserves the box's
     * space, so the row content does not shift.
     */
    public 	void setCheckBoxesVisible(boolean visible){
        for (int i = 0; i < listCheckBox.size(); i++) {
            if(visible){
                listCheckBox.get(i).setVisibility(View.VISIBLE);
            }
            if(!visible){
                listCheckBox.get(i).setVisibility(View.INVISIBLE);
            }
        }
    }
    public class Holeder
    {
        ImageView img;
        TextView title;
        TextView desp;
        CheckBox checkBox;
    }
    /**
     * Reassigned on each delete call; the final local copy made in delete keeps each reply tied to
     * the call that sent it.
     */
    private ArrayList<MyMessageInfo> deleteList = new ArrayList<MyMessageInfo>();
    /**
     * Removes every checked message from oldList and refreshes before any server reply arrives. A
     * failed removal therefore only shows a toast, and the item stays out of the list.
     */
    public void delete() {
        deleteList = new ArrayList<MyMessageInfo>();
        // Walks backwards so that remove(i) does not shift indices still to be visited. For
        // example, with items 0..3 and items 1 and 3 checked, item 3 is removed first, then item
        // 1, and deleteList holds them in the order [3, 1].
        for (int i = oldList.size()-1; i >-1; i--) {
            if(oldList.get(i).isChecked()){
                deleteList.add(oldList.get(i));
                oldList.remove(i);
            }
        }
        notifyDataSetChanged();
        // Each reply reads the list of its own delete, even when another delete has begun.
        final ArrayList<MyMessageInfo> deleted = deleteList;
        // Request i carries index i+1000. For example, the third deleted item (i = 2) is sent as
        // 1002 and read back as deleted.get(2).
        for (int i = 0; i < deleteList.size(); i++) {
            MyHttpNet myhttpnet = MyHttpNet.getInstance();
            Map<String , Object> map = new HashMap<String , Object>();
            // The id is sent as a string.
            map.put("id", deleteList.get(i).getId()+"");
            String url = HttpUrl.rootjavaUrl + "msg/removeMsg.do";
            myhttpnet.setOnBackDataListener(new MyHttpNet.OnBackDataListener() {
                @Override
                public void setBackData(int index,String data) {
                    if(data !=null){
                        try {
                            JsonResult jr= jsonToEntity.parseJsonResult(data);
                            // State 0 shows a success toast and state 1 a failure toast; any other
                            // state shows nothing. Both toasts name the message by uname, subject
                            // and id.
                            if(jr.getState() == 0){
                                Toast.makeText(context, deleted.get(index-1000).getUname()+": "+deleted.get(index-1000).getSubject()+deleted.get(index-1000).getId()
                                        +"  删除成功", Toast.LENGTH_LONG).show();
                            }if(jr.getState() == 1){
                                Toast.makeText(context, deleted.get(index-1000).getUname()+": "+deleted.get(index-1000).getSubject()+deleted.get(index-1000).getId()
                                        +"  删除失败", Toast.LENGTH_LONG).show();

                            }
                        } catch (JSONException e) {
                            // A reply that cannot be parsed is only printed, and no toast appears.
                            e.printStackTrace();
                        }
                    }
                }
            });
            // request index is offset by 1000 and maps the response back to deleteList
            myhttpnet.getAsyBackData(i+1000, map, url, (Activity) context);
        }
    }
    /**
     * Sets every message's flag to isOk and shows all known boxes. The refresh then rebinds the
     * visible rows so their boxes match the new flags.
     */
    public void selectAll(boolean isOk) {
        setCheckBoxesVisible(true);
        for (int i = 0; i < oldList.size(); i++) {
            oldList.get(i).setChecked(isOk);
        }
        notifyDataSetChanged();
    }
    /**
     * Returns the same live list as getData.
     */
    public ArrayList<MyMessageInfo> getNewArrayList(){
        return oldList;
    }

}
