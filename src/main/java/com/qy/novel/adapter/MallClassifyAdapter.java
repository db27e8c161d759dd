/*
 * Lists classify entries in a RecyclerView and opens a classify page for the entry that is tapped.
 * setClassifies copies the given entries into the adapter's own list and refreshes, and binding
 * reads from that list by position. Each row carries its MallClassify as a tag, so the click
 * handler can pack it into a Bundle under "classify" and navigate with the "action.classify"
 * action.
 */
package com.qy.novel.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.qy.novel.bean.data.MallClassify;
import com.qy.novel.core.Navigator;
import com.qy.novel.holder.MallClassifyViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MallClassifyAdapter extends RecyclerView.Adapter{
    private List<MallClassify> classifies;
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        MallClassifyViewHolder hold= (MallClassifyViewHolder) holder;
        bindClassify(hold,i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createClassifyViewHolder(viewGroup,i);
    }



    public void setClassifies(List<MallClassify> classifies) {
        List<MallClassify> source=getClassifies();
        // A null argument empties the list instead of failing.
        List<MallClassify> target=classifies==null?new ArrayList<MallClassify>()
                :classifies;
        // Clearing and refilling the same list keeps the adapter's reference. Because the entries
        // are copied, later edits to the caller's list are not seen until setClassifies runs
        // again.
        source.clear();
        source.addAll(target);
        notifyDataSetChanged();
    }

    public List<MallClassify> getClassifies() {
        if(classifies==null)
            classifies=new ArrayList<>();
        return classifies;
    }

    public MallClassifyViewHolder createClassifyViewHolder(ViewGroup viewGroup,int position){
        return new MallClassifyViewHolder(viewGroup);
    }

    public void bindClassify(MallClassifyViewHolder holder,int position){
        MallClassify classify=getClassifies().get(position);
        holder.bindItem(classify);
        // The tag lets the one shared click handler find which classify was tapped.
        holder.itemView.setTag(classify);
        holder.itemView.setOnClickListener(new CategoryClickListener());
    }

    @Override
    public int getItemCount() {
        return getClassifies().size();
    }

    private class CategoryClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            Object o=v.getTag();
            if(o!=null&&o instanceof MallClassify){
                MallClassify classify=(MallClassify)o;
                //跳转列表详情
                Context context=v.getContext();
                Bundle bundle=new Bundle();
                bundle.putSerializable("classify",classify);
                Navigator.openFragmentWithBundle(context,"action.classify",bundle);
            }
        }
    }
}
