/*
 * Shows the subscription screen: either a message for premium or pending users, or two cards
 * offering a monthly and a yearly subscription. onCreateView finds the views and calls
 * updateStatus with the stored premium flag and the host activity's product list. A tapped buy
 * button carries its SkuDetails as a tag, and onClick hands it to the host activity to start the
 * purchase. The host must be a HomeBaseActivity.
 */
package com.velsavex.corephoto.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import app.editor.HomeBaseActivity;
import app.editor.IdRes;
import app.editor.LayoutRes;
import app.editor.StringRes;

import app.log.Log2;

import com.android.billingclient.api.SkuDetails;
import com.velsavex.corephoto.support.PreferenceHelper;

import java.util.List;

public class BillingFragment extends Fragment implements View.OnClickListener {
    private CardView monthlyCard, yearlyCard;
    private TextView premiumText;

    public BillingFragment() {
    }

    /**
     * Maps ISO 8601 period codes to a label; any other code, null included, gives an empty label.
     */
    private String describePeriod(String code) {
        if ("P1M".equals(code)) {
            return "Monthly Subscription";
        }
        if ("P1Y".equals(code)) {
            return "Yearly Subscription";
        }
        return "";
    }

    /**
     * A null item leaves the card hidden, as updateStatus set it.
     */
    private void bindProduct(CardView card, SkuDetails item) {
        if (item != null) {
            card.setVisibility(View.VISIBLE);
            Button buyBtn = card.findViewById(IdRes.sub_btn);
            TextView typeTv = card.findViewById(IdRes.type_tv);
            TextView priceTv = card.findViewById(IdRes.price_tv);
            TextView descTv = card.findViewById(IdRes.desc_tv);
            String period = describePeriod(item.getSubscriptionPeriod());
            Log2.logInfo("BillFragment", "getSubscriptionPeriod:" + item.getSubscriptionPeriod());
            Log2.logInfo("BillFragment", "getFreeTrialPeriod:" + item.getFreeTrialPeriod());
            Log2.logInfo("BillFragment", "getIntroductoryPrice:" + item.getIntroductoryPrice());
            Log2.logInfo("BillFragment", "getIconUrl:" + item.getIconUrl());
            // The tag is how onClick learns which product was chosen.
            buyBtn.setTag(item);
            buyBtn.setOnClickListener(this);
            typeTv.setText(period);
            priceTv.setText("Price:" + item.getPrice());
            descTv.setText(item.getDescription());
        }
    }

    /**
     * @param status 1: premium user, 2: payment pending, otherwise the offers are shown
     */
    public void updateStatus(int status, List<SkuDetails> inventory) {
        // Does nothing until onCreateView has found the views. All three views are hidden first,
        // so a status change never leaves an old card or message showing.
        if (monthlyCard != null && yearlyCard != null) {
            monthlyCard.setVisibility(View.GONE);
            yearlyCard.setVisibility(View.GONE);
            premiumText.setVisibility(View.GONE);
            if (status == 1) {
                premiumText.setVisibility(View.VISIBLE);
                premiumText.setText(StringRes.str_premium_user);
            } else if (status == 2) {
                premiumText.setVisibility(View.VISIBLE);
                premiumText.setText(StringRes.str_pending_user);
            } else {
                // The first product fills the monthly card and the second fills the yearly one, so
                // the list order decides which offer lands where. With fewer than two products
                // both cards stay hidden.
                if (inventory != null && inventory.size() >= 2) {
                    SkuDetails skuMonth = inventory.get(0);
                    SkuDetails skuYear = inventory.get(1);
                    bindProduct(monthlyCard, skuMonth);
                    bindProduct(yearlyCard, skuYear);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only buy buttons carry a SkuDetails tag, and a detached fragment has no activity to
        // purchase through.
        if (getActivity() != null && v.getTag() instanceof SkuDetails) {
            ((HomeBaseActivity) getActivity()).purchaseItem((SkuDetails) v.getTag());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(LayoutRes.frag_bill, null);
        Log2.logInfo("BillFragment", "onCreateView()");
        monthlyCard = rootView.findViewById(IdRes.monthly_cv);
        yearlyCard = rootView.findViewById(IdRes.yearly_cv);
        premiumText = rootView.findViewById(IdRes.premium_tv);
        PreferenceHelper pref = PreferenceHelper.getInstance();
        // The stored flag yields only status 1 or 0, so the pending message appears only when a
        // caller later passes 2.
        updateStatus(pref.getBoolean("IS_PREMIUM_USER", false) ? 1 : 0, ((HomeBaseActivity) getActivity()).getPurchases());
        return rootView;
    }
}
