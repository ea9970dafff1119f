/*
 * Lays out one row per selected product spec in a ProparamLayout container, showing the spec name
 * next to its chosen value from the car_detail_param_item layout. Rows are built only when
 * notifyDataSetChanged runs. That call needs setListView to have bound the container, and it
 * discards all earlier rows before inflating one per list entry.
 */
package com.peldelin.shopping.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldelin.shopping.R;
import com.peldelin.shopping.bean.ProParam;
import com.peldelin.shopping.view.ProparamLayout;

import java.util.ArrayList;
import java.util.List;

public class ProParamsCarAdapter {

    private List<ProParam> proParamList;

    private Context context;

    private ProparamLayout commentListLayout;

    public ProParamsCarAdapter(Context context){
        this.context = context;
        proParamList = new ArrayList<ProParam>();
    }

    public ProParamsCarAdapter(Context context, List<ProParam> commentBeans)
    {
        this.context = context;
        setProParamList(commentBeans);
    }

    public List<ProParam> getProParamList() {
        return proParamList;
    }

    /**
     * Null becomes a new empty list, keeping the field non-null for getCount, getItem and
     * notifyDataSetChanged.
     */
    public void setProParamList(List<ProParam> proParamList) {

        this.proParamList = proParamList==null ? new ArrayList<ProParam>() : proParamList;
    }

    public void setListView(ProparamLayout commentListLayout)
    {
        if(commentListLayout == null)
        {
            throw new IllegalArgumentException();
        }
        this.commentListLayout = commentListLayout;
    }

    public int getCount() {
        return proParamList == null ? 0 : proParamList.size();
    }

    /**
     * The null branch returns null; a position at or past the size throws
     * ArrayIndexOutOfBoundsException before List.get is reached.
     */
    public ProParam getItem(int position) {
        if(proParamList == null)
        {
            return null;
        }
        if(position >= proParamList.size())
        {
            throw new ArrayIndexOutOfBoundsException();
        }
        return proParamList.get(position);
    }

    /**
     * Uses the same view ids as ProParamsAdapter but a different layout, and reads the spec and
     * spec child fields instead of the title fields.
     */
    public View getView(int position) {
        View convertView = View.inflate(context, R.layout.car_detail_param_item, null);
        TextView nameTv = (TextView) convertView.findViewById(R.id.pro_detail_param_item_name_tv);
        TextView childTv = (TextView) convertView.findViewById(R.id.pro_detail_param_item_childname_tv);
        ProParam param = proParamList.get(position);

        nameTv.setText(param.getGoods_spec());
        childTv.setText(param.getGoods_spec_child());
        return convertView;
    }

    /**
     * Throws NullPointerException with a message if no container is bound; otherwise the container
     * is emptied and refilled, so calling it twice gives the same rows, not duplicates.
     */
    public void notifyDataSetChanged(){
        if(commentListLayout == null)
        {
            throw new NullPointerException("listview is null, please bindListView first...");
        }
        commentListLayout.removeAllViews();
        if(proParamList!=null && proParamList.size()!=0)
        {
            // Width matches the parent and height wraps the row; one LayoutParams instance is
            // shared by all rows.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            for(int i=0; i < proParamList.size(); i++)
            {
                View view = getView(i);
                if(view == null)
                {
                    throw new NullPointerException("listview item layout is null, please check getView()...");
                }
                commentListLayout.addView(view, i, layoutParams);
            }
        }
    }
}
