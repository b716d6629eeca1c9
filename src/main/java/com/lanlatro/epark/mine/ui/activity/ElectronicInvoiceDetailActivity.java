/*
 * initData fetches the invoice by the id extra. show() turns it into one plain text, keeps it in
 * invoice and puts it in the text view, and this same text is what gets saved. The save button is
 * the detail layout's pay button, relabelled and made visible only once the text exists. A click
 * asks ElectronicInvoicePermissions for storage. onRequestPermissionsResult passes the answers to
 * ElectronicInvoicePermissions with their request code.
 */
package com.lanlatro.epark.mine.ui.activity;

import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lanlatro.epark.mine.entity.ResElectronicInvoiceEntity;
import com.lanlatro.epark.mine.entity.ResInvoiceDetailEntity;
import com.lanlatro.epark.parking.ui.activity.RecordRoadDetailActivity;
import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.publics.base.BasisActivity;
import com.lanlatro.epark.publics.data.DataSource;
import com.lanlatro.epark.publics.helper.DialogHelper;
import com.lanlatro.epark.util.MoneyFormatter;
import com.lanlatro.epark.util.TitleBarUtil;
import com.synedex.ecarnetwork.rx.manager.RequestManager;
import com.synedex.ecarnetwork.subscriber.ApiSubscriber;
import com.synedex.ecarnetwork.util.rx.ProgressTransformer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import permissions.dispatcher.PermissionRequest;

/**
 * An electronic invoice, extra "id" (from ElectronicInvoiceRecordActivity): its title, amount, time
 * and payments. Saving it writes it to the Download folder, which needs the storage permission,
 * asked through ElectronicInvoicePermissions.
 */
public class ElectronicInvoiceDetailActivity extends BasisActivity implements View.OnClickListener {

    /**
     * Holds the detail request so onDestroy can clear it when the screen closes.
     */
    private final RequestManager requests = new RequestManager();
    /**
     * Text of the shown invoice. It is null until show() has run, and it is written to the file as
     * is.
     */
    private String invoice;

    @Override
    public int getLayoutId() {
        return R.layout.activity_text_detail;
    }

    @Override
    public void initViews() {
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.btn_detail_pay).setOnClickListener(this);
    }

    @Override
    public void initData() {
        TitleBarUtil.initTitleBar("发票详情", this, true, null);
        requests.add(new DataSource().queryInvoiceDetail(getIntent().getStringExtra("id"))
                .compose(ProgressTransformer.<ResInvoiceDetailEntity>create(true, this))
                .subscribe(new ApiSubscriber<ResInvoiceDetailEntity>(this, this) {
                    @Override
                    protected void onUserSuccess(ResInvoiceDetailEntity res) {
                        show(res);
                    }
                }));
    }

    private void show(ResInvoiceDetailEntity detail) {
        StringBuilder text = new StringBuilder();
        // Header lines for title, amount, time, item type and state; the amount is formatted and
        // put into the rmb_zh string.
        RecordRoadDetailActivity.appendLine(text, "发票抬头", detail.title);
        RecordRoadDetailActivity.appendLine(text, "开票金额", getString(R.string.rmb_zh, MoneyFormatter.formatMoney(detail.amount)));
        RecordRoadDetailActivity.appendLine(text, "开票时间", detail.createtime);
        RecordRoadDetailActivity.appendLine(text, "开票项目", detail.ordertypename);
        RecordRoadDetailActivity.appendLine(text, "开票状态", detail.invoicestatename);
        // Then one line per payment, in the order the server sent them.
        text.append("\n所含支付记录：\n");
        for (ResElectronicInvoiceEntity order : detail.orders) {
            // Fields are joined with two spaces. The berth code is shown, or the car number when
            // the berth code is empty; for example, a payment with no berth shows its plate.
            text.append(order.paytime).append("  ").append(order.sectionname).append("  ")
                    .append(TextUtils.isEmpty(order.berthcode) ? order.carnumber : order.berthcode).append("  ")
                    .append(getString(R.string.rmb_zh, MoneyFormatter.formatMoney(order.actualpay))).append('\n');
        }
        // Kept so that the saved file matches what is shown.
        invoice = text.toString();
        ((TextView) findViewById(R.id.tx_detail)).setText(invoice);
        TextView saveButton = findViewById(R.id.btn_detail_pay);
        // The layout's pay button is reused as the save button.
        saveButton.setText("保存发票");
        saveButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        ElectronicInvoicePermissions.requestStoragePermissions(this);
    }

    /**
     * Writes the invoice shown to the Download folder.
     */
    void onStoragePermissionGranted() {
        // The public Download folder on external storage. mkdirs does nothing when the folder
        // already exists.
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // The name is the fixed prefix plus the invoice id. FileOutputStream truncates, so saving
        // the same invoice again overwrites the earlier file.
        File file = new File(folder, "电子发票" + getIntent().getStringExtra("id") + ".txt");
        folder.mkdirs();
        // try-with-resources closes the stream on success and on failure.
        try (OutputStream out = new FileOutputStream(file)) {
            // Encoded as UTF-8 so the Chinese text reads back as written.
            out.write(invoice.getBytes("UTF-8"));
            showMsg("发票已保存到" + file.getPath());
        } catch (IOException e) {
            showMsg("发票保存失败");
        }
    }

    /**
     * Confirming proceeds the pending PermissionRequest, and the other button cancels it.
     */
    void showRationale(final PermissionRequest request) {
        showConfirmDialog("需要您授权SD卡权限", "", new DialogHelper.DialogCallback() {
            @Override
            public void onClick() {
                request.proceed();
            }
        }, new DialogHelper.DialogCallback() {
            @Override
            public void onClick() {
                request.cancel();
            }
        }, true, "", "");
    }

    void showStoragePermissionDenied() {
        showMsg("您已拒绝存储权限");
    }

    void onStoragePermissionNeverAsk() {
        showMsg("请在系统设置中允许存储权限");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // super runs first; then the result goes to ElectronicInvoicePermissions with its request
        // code.
        ElectronicInvoicePermissions.handleStorageResult(this, requestCode, grantResults);
    }

    @Override
    protected void onDestroy() {
        // Pending requests are cleared before the activity goes.
        requests.clear();
        super.onDestroy();
    }
}
