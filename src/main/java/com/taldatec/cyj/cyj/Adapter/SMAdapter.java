/*
 * Binds items of any class to a row layout by reflection. Callers register (view id, field name,
 * optional callback) entries with addFieldInfo. getView then reads every declared field of the
 * item through GetterUtil into a map. It fills each registered view from that map unless the
 * entry's callback reports that it already handled the view: a TextView gets the value's string,
 * and an ImageView loads it as an image URI through ImageLoader. After setLinearLayout,
 * notifyDataSetChanged skips the normal adapter refresh and rebuilds that layout's children
 * itself, so setData or addData must run first.
 */
package com.taldatec.cyj.cyj.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.taldatec.cyj.cyj.tools.GetterUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SMAdapter extends BaseAdapter {
    private Context mContext;
    private LinearLayout mLinearLayout;//如果为非null，内部用该layout装载view
    private int mLayoutId;
    /**
     * Each entry is a three-element array {Integer view id, String field name or null, setField
     * callback or null}, and its index is the slot it gets in the per-row view array built in
     * getView.
     */
    private List<Object[]> mFieldList;//列表中需要注意的字段
    /**
     * Stored by reference, so the list given to setData or the first addData is the one later
     * addData calls append into; a fixed-size or unmodifiable list would throw on that append.
     */
    private List<Object> mDataList;//数据列表，Object类型
    private LayoutInflater mInflater;

    /**
     * 构造函数
     * @param context 上下文
     * @param layoutId item布局文件id
     */
    public SMAdapter(Context context,int layoutId){
        mContext = context;
        mLayoutId = layoutId;
        mFieldList =new ArrayList<>();
        mInflater= (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setLinearLayout(LinearLayout linearLayout){
        this.mLinearLayout=linearLayout;
    }

    @Override
    public void notifyDataSetChanged() {
        if(mLinearLayout == null){
            super.notifyDataSetChanged();
        }else{
            // setData or addData must have run first. An empty list clears the existing children.
            //清除已有view
            mLinearLayout.removeAllViews();
            if(!mDataList.isEmpty()){
                //增加新的view
                for (int i = 0; i < mDataList.size(); i++) {
                    // Passing a null convertView and null parent makes getView inflate a fresh row
                    // each time, so every child gets its own view array tag.
                    View view=getView(i,null,null);
                    mLinearLayout.addView(view);
                }
            }
        }
    }

    /**
     * 设置数据集
     * @param dataList 数据集
     */
    public void setData(List dataList){
        // Only stores the list; nothing is redrawn until notifyDataSetChanged is called.
        mDataList = dataList;
    }
    public void addData(List<Object> dataList){
        // With no list yet, the passed list itself becomes the data rather than a copy of it.
        if(mDataList != null){
            mDataList.addAll(dataList);
        }else{
            mDataList = dataList;
        }
    }

    /**
     * 添加字段设置信息
     * @param componentId 组件id
     * @param fieldName java字段名
     */
    public void addFieldInfo(int componentId,String fieldName){
        addFieldInfo(componentId,fieldName,null);
    }

    /**
     * 设置特殊字段信息
     * @param componentId 组件id
     * @param fieldName java字段名
     * @param setField 用户自定义设置接口
     */
    public void addFieldInfo(int componentId,String fieldName,setField setField){
        // Field info should all be added before the first getView, because a recycled row keeps a
        // view array sized to the entry count at the moment it was inflated.
        Object[] objects={componentId,fieldName,setField};
        mFieldList.add(objects);
    }

    @Override
    public int getCount() {
        // Reports zero rows until setData or addData has supplied a list.
        return mDataList ==null? 0: mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList ==null? null: mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View[] viewholder;
        if(convertView==null){
            // Inflating with a null root means the row's own layout_* attributes are not applied
            // as layout params.
            convertView=mInflater.inflate(mLayoutId,null);
            viewholder=new View[mFieldList.size()];
            for(int i=0;i<mFieldList.size();i++){
                // findViewById gives null when the id is absent from the layout; that null is kept
                // and the default binding later skips it.
                viewholder[i]=convertView.findViewById((Integer) mFieldList.get(i)[0]);
            }
            convertView.setTag(viewholder);
        }else{
            viewholder=(View[])convertView.getTag();
        }

        /**
         * 完全使用反射来获取要显示的字段值
         */
        Map<String,Object> map=new HashMap<>();
        //通过getter取出所有字段的值
        Object item=getItem(position);
        // The item must be non-null here, or getClass throws.
        Class itemClass=item.getClass();
        // getDeclaredFields lists only fields declared by the item's own class, so fields
        // inherited from a superclass never reach the map.
        Field[] fields=itemClass.getDeclaredFields();
        for(int i=0;i<fields.length;i++){
            // Every declared field is read on every bind, including fields that no entry uses.
            Object resultObject= GetterUtil.invokeMethod(item,fields[i].getName(),null);
            map.put(fields[i].getName(),resultObject);
        }

        for(int i=0;i<mFieldList.size();i++){
            Object[] fieldInfo=mFieldList.get(i);
            View view=viewholder[i];
            Object value=null;
            // An entry with a null field name leaves value null, and its view is then only touched
            // by the callback.
            if(fieldInfo[1] !=null){
                value=map.get(fieldInfo[1]);

            }
            boolean callresult=false;
            // The callback gets the view, possibly null, and the whole item; returning true stops
            // the default TextView or ImageView binding below.
            if(fieldInfo[2] !=null){
                setField setField = (setField) fieldInfo[2];
                callresult = setField.setFieldByCall(view,item);
            }
            // A named field whose value is null clears the view, so a recycled row shows nothing of
            // its previous item.
            if(fieldInfo[1]!=null && view!=null  && !callresult){
                if(view instanceof TextView){
                    ((TextView)view).setText(value == null ? "" : value.toString());
                }else if(view instanceof  ImageView){
                    ImageLoader.getInstance().displayImage(value == null ? null : value.toString(), (ImageView) view);
                }
            }
        }

        return convertView;
    }

    /**
     *   如果只需要更改某些布局文件中已有的控件用到
     * @param <V>
     * @param <M>
     */
    public static abstract class setField<V,M>{
        public abstract boolean setField(V view,M model);
        public boolean setFieldByCall(Object view,Object model) {
            return setField((V) view, (M) model);
        }

    }
}
