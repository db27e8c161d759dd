/*
 * Shows the mall's channel entries and routes taps by row position. The entries are read at
 * construction from the bundled asset config/mall_channel.json and parsed with Gson into a list of
 * MallChannel. Each row is tagged with its position: position 1 goes to a pager control call with
 * the stored classifies, position 0 to the ranking page, position 3 to the finish page with the
 * classifies in a Bundle, and position 2 to a classify page for a fixed VIP classify.
 * setClassifies must be called before positions 1 and 3 are tapped, or they pass null.
 */
package com.qy.novel.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.coder.mario.android.utils.AssetUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qy.novel.bean.data.MallChannel;
import com.qy.novel.bean.data.MallClassify;
import com.qy.novel.core.Navigator;
import com.qy.novel.holder.MallHeadItemViewHolder;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;

public class MallHeadAdapter extends BaseListAdapter{
    /**
     * Only stored for the click handler; nothing here rebinds rows when it changes.
     */
    private List<MallClassify> classifies;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        MallHeadItemViewHolder viewHolder=(MallHeadItemViewHolder) holder;
        bindMallHead(viewHolder,i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createMallHeadViewHolder(viewGroup,i);
    }

    public MallHeadAdapter(Context context){
        String asset=AssetUtils.readAsset(context,"config/mall_channel.json");
        Gson gson=new Gson();
        // The anonymous TypeToken subclass keeps the generic List<MallChannel> type, which a plain
        // class literal would lose.
        Type type=new TypeToken<List<MallChannel>>(){}.getType();
        List<MallChannel> channels=gson.fromJson(asset, type);
        setItems(channels);
    }
    public MallHeadItemViewHolder createMallHeadViewHolder(ViewGroup viewGroup, int i) {
        return new MallHeadItemViewHolder(viewGroup);
    }
    public void bindMallHead(MallHeadItemViewHolder viewHolder,int position){
        MallChannel channel=(MallChannel)getItems().get(position);
        viewHolder.bind(channel);
        viewHolder.itemView.setTag(position);
        viewHolder.itemView.setOnClickListener(new MallHeadClickListener());
    }

    public void setClassifies(List<MallClassify> classifies) {
        this.classifies = classifies;
    }

    @Override
    public int getItemCount() {
        return getItems().size();
    }

    private class MallHeadClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            Object o=v.getTag();
            if(o!=null&&o instanceof Integer){
                int pos=(Integer) o;
                if(1==pos){//类别
                    Navigator.postPagerControl(classifies);
                }
                else if(pos==0){//排行榜
                    Navigator.openFragment(v.getContext(),"action.ranking");
                }
                else if(3==pos){//完本
                    Context context=v.getContext();
                    Bundle bundle=new Bundle();
                    // The cast requires the list given to setClassifies to be Serializable, as
                    // ArrayList is.
                    bundle.putSerializable("set",(Serializable) classifies);
                    Navigator.openFragmentWithBundle(context,"action.finish",bundle);
                }
                else if(2==pos){//vip
                    Context context=v.getContext();
                    Bundle bundle=new Bundle();
                    bundle.putSerializable("classify",new MallClassify(String.valueOf(9),"VIP"));
                    Navigator.openFragmentWithBundle(context,"action.classify",bundle);
                }
            }
        }
    }
}
