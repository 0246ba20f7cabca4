/*
 * Shows one row per enterprise from the bean's enterprise list, with a picture loaded through
 * Glide, a name, a description and a phone number, and opens CompanyActivity when the row is
 * tapped. The row body and the recipe button both send index 0. The company button sends index 1.
 * Every tap also sends the enterprise id under "enterpriseId". The list is read from the bean on
 * every call, so changes to it show on the next redraw. getCount throws an exception if the bean's
 * list is null.
 */
package com.torbeto.parentsapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torbeto.parentsapp.R;
import com.torbeto.parentsapp.activity.CompanyActivity;
import com.torbeto.parentsapp.bean.shouye_bean_message;

public class Adapter_order extends BaseAdapter implements View.OnClickListener {
    String enterpriseId;
    private shouye_bean_message sbm_me;
    private Context context;
    String enterprisedescrible;
    int pp;

    public Adapter_order(Context context, shouye_bean_message sbm) {
        this.context = context;
        this.sbm_me = sbm;


    }

    @Override
    public int getCount() {
        return sbm_me.getEnterpriseList().size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_ordelmeal, null, false);
        llbig = (LinearLayout) view.findViewById(R.id.llbig);
        llbig.setOnClickListener(new View.OnClickListener() {
            Intent intent = null;

            @Override
            public void onClick(View view) {
                intent = new Intent(context, CompanyActivity.class);
                enterpriseId = sbm_me.getEnterpriseList().get(position).getEnterpriseId();

                intent.putExtra("index", 0);
                intent.putExtra("enterpriseId", enterpriseId);
                context.startActivity(intent);
            }
        });


        ImageView iv_item_enterprise = (ImageView) view.findViewById(R.id.iv_item_ordelmeal);
        // Glide loads the picture asynchronously into this row's ImageView. The text fields below
        // are filled at once.
        Glide.with(context).load(sbm_me.getEnterpriseList().get(position).getEnterprisePic()).into(iv_item_enterprise);
        TextView tv_enterprisename = (TextView) view.findViewById(R.id.tv_enterprisename);
        tv_enterprisename.setText(sbm_me.getEnterpriseList().get(position).getEnterpriseName());
        TextView tv_enterprisedescrible = (TextView) view.findViewById(R.id.tv_enterprisedescrible);
        enterprisedescrible = sbm_me.getEnterpriseList().get(position).getEnterpriseDescibe();
        tv_enterprisedescrible.setText(enterprisedescrible);
        TextView tv_newaddtelphone = (TextView) view.findViewById(R.id.tv_newaddtelphone);
        // Prepending "" turns the phone value into text whatever its type, and a null value shows
        // as the text "null".
        tv_newaddtelphone.setText("" + sbm_me.getEnterpriseList().get(position).getEnterprisePhone());

        Button btn_recipe = (Button) view.findViewById(R.id.btn_recipe);
        Button btn_company = (Button) view.findViewById(R.id.btn_company);
        // This value is read again inside each click handler, so the intent never relies on what
        // this line stored.
        enterpriseId = sbm_me.getEnterpriseList().get(position).getEnterpriseId();
        btn_recipe.setOnClickListener(new View.OnClickListener() {
            Intent intent = null;

            @Override
            public void onClick(View view) {
                intent = new Intent(context, CompanyActivity.class);
                enterpriseId = sbm_me.getEnterpriseList().get(position).getEnterpriseId();
                intent.putExtra("index", 0);
                intent.putExtra("enterpriseId", enterpriseId);
                context.startActivity(intent);
            }
        });
        btn_company.setOnClickListener(new View.OnClickListener() {
            Intent intent = null;

            @Override
            public void onClick(View view) {
                enterpriseId = sbm_me.getEnterpriseList().get(position).getEnterpriseId();
                intent = new Intent(context, CompanyActivity.class);
                // Index 1 is the only value that differs from the other two handlers. Example:
                // tapping the company button on row 2 sends index 1 with the id of list entry 2.
                intent.putExtra("index", 1);
                intent.putExtra("enterpriseId", enterpriseId);
                context.startActivity(intent);

            }
        });
        return view;
    }

    /**
     * Holds the clickable container of the most recently inflated row. Each getView call
     * overwrites it.
     */
    private LinearLayout llbig;

    @Override
    public void onClick(View view) {


    }
}
