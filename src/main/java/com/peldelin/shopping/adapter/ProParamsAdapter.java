/*
 * Fills a ProparamLayout container with one inflated row per product parameter, each showing the
 * parameter's title and child title. The caller binds the container with setListView and then
 * calls notifyDataSetChanged. That call removes every existing child and builds the rows anew from
 * the list through getView.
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

public class ProParamsAdapter {

    private List<ProParam> proParamList;

    private Context context;

    private ProparamLayout commentListLayout;

    public ProParamsAdapter(Context context){
        this.context = context;
        proParamList = new ArrayList<ProParam>();
    }

    public ProParamsAdapter(Context context, List<ProParam> commentBeans)
    {
        this.context = context;
        setProParamList(commentBeans);
    }

    public List<ProParam> getProParamList() {
        return proParamList;
    }

    /**
     * A null argument is replaced with an empty list, so after either constructor the list is
     * never null and getCount returns 0 rather than failing.
     */
    public void setProParamList(List<ProParam> proParamList) {

        this.proParamList = proParamList==null ? new ArrayList<ProParam>() : proParamList;
    }

    /**
     * Must be called before notifyDataSetChanged, which throws NullPointerException while no
     * container is bound; a null argument is rejected here instead.
     */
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
     * Positions at or past the size throw ArrayIndexOutOfBoundsException; negative positions reach
     * List.get, which throws IndexOutOfBoundsException.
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
     * A new row is inflated on every call with no root view, so the layout params come from
     * notifyDataSetChanged when it adds the row.
     */
    public View getView(int position) {
        View convertView = View.inflate(context, R.layout.pro_detail_param_item, null);
        TextView nameTv = (TextView) convertView.findViewById(R.id.pro_detail_param_item_name_tv);
        TextView childTv = (TextView) convertView.findViewById(R.id.pro_detail_param_item_childname_tv);
        ProParam param = proParamList.get(position);
        nameTv.setText(param.getTitle());
        childTv.setText(param.getChild_title());
        return convertView;
    }

    public void notifyDataSetChanged(){
        if(commentListLayout == null)
        {
            throw new NullPointerException("listview is null, please bindListView first...");
        }
        // Clearing first keeps the container from holding rows of an earlier list, and an empty
        // list leaves it empty.
        commentListLayout.removeAllViews();
        if(proParamList!=null && proParamList.size()!=0)
        {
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
