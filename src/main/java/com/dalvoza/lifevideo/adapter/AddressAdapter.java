/*
 * Binds a list of AddressCart entries to ListView rows, one inflated row per address showing name,
 * phone, the joined address text and two markers. Each row's edit icon gets an
 * EditAddressClickListener, which reads this adapter's package-private context and addresses
 * fields when it is tapped, so those fields are shared between the two classes.
 */
package com.dalvoza.lifevideo.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvoza.lifevideo.R;
import com.dalvoza.lifevideo.bean.AddressCart;

import java.util.List;

public class AddressAdapter extends BaseAdapter {

    Context context;

    /**
     * Read at click time by EditAddressClickListener, so entries must stay in the same positions
     * while rows are shown.
     */
    List<AddressCart> addresses;

    /**
     * Address ID whose row shows the iv_me_address marker; when it is null or empty, no row shows
     * the marker.
     */
    private String defaultAddressId;

    /**
     * 构造函数
     *
     * @param context 上下文
     * @param addresses 地址列表
     * @param isdefault 未使用
     * @param defaultAddressId 选中的地址ID
     */
    public AddressAdapter(Context context,
                          List<AddressCart> addresses, int isdefault, String defaultAddressId) {
        super();
        this.context = context;
        this.addresses = addresses;
        this.defaultAddressId = defaultAddressId;
    }

    @Override
    public int getCount() {
        return addresses.size();
    }

    @Override
    public Object getItem(int position) {
        return addresses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertview, ViewGroup parent) {
        if (convertview == null) {
            AddressHolder holder = new AddressHolder(this);
            convertview = View.inflate(context, R.layout.item_me_address_listview, null);
            convertview.setTag(holder);
        } else {
            AddressHolder holder = (AddressHolder) convertview.getTag();
        }

        ImageView xiugaiaddress = (ImageView) convertview.findViewById(R.id.iv_me_xiugaiaddress);

        // A new listener is attached on every bind, so a recycled row's icon carries the current
        // position rather than the position it was first inflated for.
        xiugaiaddress.setOnClickListener(new EditAddressClickListener(this, position));

        // Compares the stored ID with this row's address ID. For example, with defaultAddressId
        // "12" only the address whose ID is "12" shows the marker. The else branch also clears a
        // marker left on a recycled view.
        if (!TextUtils.isEmpty(defaultAddressId)
                && defaultAddressId.equals(addresses.get(position).getAddressid())) {
            convertview.findViewById(R.id.iv_me_address).setVisibility(View.VISIBLE);
        } else {
            convertview.findViewById(R.id.iv_me_address).setVisibility(View.GONE);
        }
        TextView name = (TextView) convertview.findViewById(R.id.tv_name);
        TextView mobile = (TextView) convertview.findViewById(R.id.tv_mobile);
        TextView addr = (TextView) convertview.findViewById(R.id.tv_addr);
        TextView tv_default = (TextView) convertview.findViewById(R.id.tv_default);

        // tv_default is shown only when getIsdefault() returns 0; any other value hides it.
        if(addresses.get(position).getIsdefault() == 0){
            tv_default.setVisibility(View.VISIBLE);
        } else {
            tv_default.setVisibility(View.GONE);
        }

        ImageView send = (ImageView) convertview.findViewById(R.id.iv_me_address);

        name.setVisibility(View.VISIBLE);
        mobile.setVisibility(View.VISIBLE);
        addr.setVisibility(View.VISIBLE);
        name.setText(addresses.get(position).getUsername());
        mobile.setText(addresses.get(position).getPhonenumber());
        // Province, city, area and detail are joined with no separator, and every "--" in the
        // detail is removed first, so detail "A--B" shows as "AB". getAddressdetail() must not
        // return null here, because replaceAll would then throw.
        addr.setText(addresses.get(position).getAddressprovince() + addresses.get(position).getAddresscity() + addresses.get(position).getAddressarea()
                + addresses.get(position).getAddressdetail().replaceAll("--", ""));

        return convertview;
    }
}
