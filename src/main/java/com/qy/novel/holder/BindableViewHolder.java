/*
 * Callback-driven RecyclerView plumbing. ViewHolderAdapter takes its item count from an
 * ItemCountProvider, its view types from an optional ItemTypeProvider, and its holders from a
 * ViewHolderFactory. On bind it hands the position to the holder, and the holder's ItemBinder
 * fills the views. Holders and the adapter are set up through fluent setters that return this, so
 * the providers are chained in before the adapter is attached.
 */
package com.qy.novel.holder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

public class BindableViewHolder extends RecyclerView.ViewHolder{
    /**
     * Set per holder, usually by the factory right after creation; it decides what a row shows for
     * a given position.
     */
    private ItemBinder listener;
    public BindableViewHolder(ViewGroup parent, int resId) {
        super(LayoutInflater.from(parent.getContext()).inflate(resId, parent, false));
    }
    /**
     * When no ItemBinder is set this does nothing, so the row keeps whatever its inflated layout
     * or a previous binding left in it.
     */
    public void bindPosition(int position){
        if(listener!=null){
            listener.bind(this,position);
        }
    }
    public interface ItemBinder{
        void bind(BindableViewHolder holder,int position);
    }
    public BindableViewHolder setListener(ItemBinder listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Raw Adapter type, so onBindViewHolder casts every holder to BindableViewHolder; the factory
     * must only return that type.
     */
    public static class ViewHolderAdapter extends RecyclerView.Adapter{
        private ViewHolderFactory viewHolderFactory;
        private ItemCountProvider countProvider;
        private ItemTypeProvider typeProvider;
        public interface ViewHolderFactory{
            BindableViewHolder createViewHolder(ViewGroup parent, int viewType);
        }
        public interface ItemCountProvider{
            int getCount();
        }
        public interface ItemTypeProvider{
            int getItemType(int position);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((BindableViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public int getItemCount() {
            // Without a count provider the list is empty, and the factory is never asked for a
            // holder.
            return countProvider!=null?countProvider.getCount():0;
        }


        @Override
        public int getItemViewType(int position) {
            // With no type provider every position gets RecyclerView's default type 0, so the
            // factory always sees viewType 0.
            return typeProvider!=null?typeProvider.getItemType(position):super.getItemViewType(position);
        }

        public BindableViewHolder createHolder(ViewGroup parent, int viewType) {
            // Returns null when no factory is set, so a factory must be in place before the count
            // provider reports any items.
            return viewHolderFactory!=null?viewHolderFactory.createViewHolder(parent,viewType):null;
        }


        public void bindHolder(BindableViewHolder holder, int position) {
            holder.bindPosition(position);
        }



        public ViewHolderAdapter setItemCountProvider(ItemCountProvider provider){
            this.countProvider = provider;
            return this;
        }
        public ViewHolderAdapter setViewHolderFactory(ViewHolderFactory factory){
            this.viewHolderFactory = factory;
            return this;
        }
    }
}
