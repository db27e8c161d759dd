/*
 * Renders one VIP recharge plan as a list row. The constructor looks up every child view once, and
 * bind fills them from a PayVipInfo. bind always hides the book-money layout and shows the
 * real-money layout. It writes the price lines from money and dayMoney, and derives the duration
 * label, the recommend badge and the popularity text from the day string.
 */
package com.qy.novel.holder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.qy.novel.R;
import com.qy.novel.bean.PayVipInfo;

/**
 * desc:充值vip条目
 */

public class PayVipViewHolder extends RecyclerView.ViewHolder{


    /**
     * bookMoneyView and saveBookMoneyView are looked up but not written by bind.
     */
    private TextView payVipTimeView,choosePercentView,bookMoneyView,saveBookMoneyView;
    private ImageView recommendView;
    private ViewGroup bookMoneyLayout;
    private ViewGroup realMoneyLayout;
    private TextView realMoneyDayView,saleView,realMoneyView;

    public PayVipViewHolder(@NonNull ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pay_info, parent, false));
        payVipTimeView = itemView.findViewById(R.id.tv_pay_vip_time);
        choosePercentView = itemView.findViewById(R.id.tv_choose_percent);
        recommendView = itemView.findViewById(R.id.iv_recommend);
        bookMoneyLayout = itemView.findViewById(R.id.layout_book_money);
        bookMoneyView = itemView.findViewById(R.id.tv_book_money);
        saveBookMoneyView = itemView.findViewById(R.id.tv_save_book_money);
        realMoneyLayout = itemView.findViewById(R.id.layout_real_money);
        realMoneyDayView = itemView.findViewById(R.id.tv_real_money_day);
        saleView = itemView.findViewById(R.id.tv_sale);
        realMoneyView = itemView.findViewById(R.id.tv_real_money);
    }
    /**
     * Every value is read as a string and compared with equals, so day "180" matches while " 180"
     * or "0180" fall into the generic branch.
     */
    public void bind(@NonNull PayVipInfo payVipInfo){

        {
            bookMoneyLayout.setVisibility(View.GONE);
            realMoneyLayout.setVisibility(View.VISIBLE);

            saleView.setText(payVipInfo.getDiscount());//折扣
            // An empty or null discount hides the sale label instead of showing a blank one.
            saleView.setVisibility(TextUtils.isEmpty(payVipInfo.getDiscount())? View.GONE:View.VISIBLE);
            // Example: money "68" and dayMoney "0.38" give "只需68元" and "最低0.38元/天".
            realMoneyView.setText("只需"+payVipInfo.getMoney()+"元");
            realMoneyDayView.setText("最低"+payVipInfo.getDayMoney()+"元/天");
            // The recommend badge appears only for the 180-day plan.
            recommendView.setVisibility("180".equals(payVipInfo.getDay())? View.VISIBLE: View.GONE);//推荐
            choosePercentView.setVisibility(View.VISIBLE);
            // 360 days is labelled 全年 with 全网60%选择, and 180 days is labelled 半年 with 全网25%选择.
            if("360".equals(payVipInfo.getDay())){
                payVipTimeView.setText("全年");
                choosePercentView.setText("全网60%选择");
            }
            else if("180".equals(payVipInfo.getDay())){
                payVipTimeView.setText("半年");
                choosePercentView.setText("全网25%选择");
            }
            else if(TextUtils.isEmpty(payVipInfo.getDay())){
                payVipTimeView.setText(payVipInfo.getName());
            }
            else{
                // Any other day becomes "<day>天", for example "30" gives "30天". Only 30 and 90
                // also set the popularity text (5% and 10%); for other values it keeps what the
                // view last held.
                payVipTimeView.setText(payVipInfo.getDay()+"天");
                if("30".equals(payVipInfo.getDay())){
                    choosePercentView.setText("全网5%选择");
                }
                else if("90".equals(payVipInfo.getDay())){
                    choosePercentView.setText("全网10%选择");
                }
            }
        }
    }
}
