/*
 * Binds each LoginTypeInfo to the item layout with its name and a status: the bound name, an
 * unbound text, or nothing in the horizontal layout. Clicks go to the listener only for items that
 * are not bound.
 */
package com.ixriza.sdk.user.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixriza.sdk.user.base.R
import com.ixriza.sdk.user.base.model.AccountInfo
import com.ixriza.sdk.user.base.model.LoginTypeInfo
import com.ixriza.sdk.user.ui.BaseViewHolder
import com.ixriza.sdk.user.ui.ItemClickListener

/**
 * The third-party sign-ins, each with whether the account is bound to it; in the horizontal
 * layout only the name shows. A click on one not yet bound goes to the listener.
 */
class ThirdPartyAdapter(
    private val context: Context,
    private val accountInfo: AccountInfo?,
    private val items: List<LoginTypeInfo>,
    private val horizontal: Boolean,
    private val scene: Int,
    private val isLogin: Boolean,
    private val listener: ItemClickListener<LoginTypeInfo>
) : RecyclerView.Adapter<BaseViewHolder>() {

    /**
     * Only google and facebook can show as bound; any other platform is treated as unbound and
     * stays clickable. A null account makes every item unbound.
     */
    private fun boundName(item: LoginTypeInfo): String? = when (item.platform) {
        "google" -> accountInfo?.googleName
        "facebook" -> accountInfo?.facebookName
        else -> null
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder =
        object : BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.uc_third_party_item, parent, false)) {}

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val item = items[position]
        val bound = boundName(item)
        holder.getView<TextView>(R.id.tvName)?.text = item.platform
        holder.getView<TextView>(R.id.tvStatus)?.text = when {
            horizontal -> ""
            bound != null -> bound
            else -> context.getString(R.string.sdk_status_unbound_info)
        }
        holder.itemView.setOnClickListener {
            // The bound state and the position are those at bind time, and a bound item ignores
            // clicks.
            if (bound == null) listener.onItemClicked(position, item)
        }
    }

    override fun getItemCount(): Int = items.size
}
