/*
 * Shows a list of LoginTypeIcon entries as account rows, each with the entry's icon and account
 * name. getView inflates the row layout only when no recycled view is given. It caches the row's
 * two child views in a ViewHolder stored as the view's tag, so recycled rows reuse them without
 * looking them up again.
 */
package account;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.support.ResourceIds;

import login.LoginTypeIcon;

import java.util.List;

public final class AccountAdapter extends ArrayAdapter<LoginTypeIcon> {
    /**
     * Holds the icon and text views of one row; created only when a row is newly inflated.
     */
    static final class ViewHolder {
        ImageView iconView;
        TextView textView;
    }

    public final LayoutInflater inflater;

    public AccountAdapter(Context context, List<LoginTypeIcon> dataList) {
        // The layout resource 0 is never used, because getView inflates the row itself.
        super(context, 0, dataList);
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = this.inflater.inflate(ResourceIds.getLayoutId("item_account"), parent, false);
            holder = new ViewHolder();
            holder.iconView = (ImageView) convertView.findViewById(ResourceIds.getResourceId("iv_account_type"));
            holder.textView = (TextView) convertView.findViewById(ResourceIds.getResourceId("tv_account"));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        LoginTypeIcon account = getItem(position);
        // A null item leaves a recycled row showing whatever it displayed before.
        if (account != null) {
            holder.iconView.setImageResource(account.getIconResId());
            holder.textView.setText(account.accountName);
        }
        return convertView;
    }
}
