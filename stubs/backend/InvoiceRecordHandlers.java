// Part of the stand-in for the app's backend server (GET /system/data?method=...), which can't be had:
// a small working server on this machine with in-memory state (InvoiceRecordHandlers).
package backend;

import static backend.BackendServer.CODE_REFUSED;
import static backend.BackendServer.fields;

import backend.BackendServer.Refusal;
import backend.BackendServer.Request;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * E-invoices applied for, in the backend stand-in (see {@link BackendServer}): the user applies for
 * some of the paid payments no invoice holds yet (those InvoiceHandlers lists), and one invoice of
 * their sum is made out at once to the user's name. The records list the invoices by month; the
 * detail of one names its payments.
 */
final class InvoiceRecordHandlers {

    private InvoiceRecordHandlers() {
    }

    static void register(BackendServer server) {
        server.register("applyInvoice", InvoiceRecordHandlers::applyInvoice);
        server.register("queryInvoiceRecords", InvoiceRecordHandlers::queryInvoiceRecords);
        server.register("queryInvoiceDetail", InvoiceRecordHandlers::queryInvoiceDetail);
    }

    /** One invoice of the payments in "ids" (comma-separated), each one an invoice can be had for. */
    static Map<String, Object> applyInvoice(Request r) {
        State.User user = r.user();
        Set<Object> open = new HashSet<>();
        for (Map<String, Object> row : InvoiceHandlers.rows(r)) {
            open.add(row.get("id"));
        }
        State.Invoice invoice = new State.Invoice();
        for (String id : r.need("ids").split(",")) {
            if (!open.remove(id.trim())) {
                throw new Refusal(CODE_REFUSED, "所选记录不能开票");
            }
            invoice.paymentIds.add(id.trim());
        }
        for (State.Payment p : r.state.payments) {
            if (invoice.paymentIds.contains(p.id)) {
                invoice.amount += p.amount;
            }
        }
        invoice.id = r.state.nextId("V");
        invoice.userId = user.id;
        invoice.title = user.nickname;
        invoice.time = System.currentTimeMillis();
        r.state.invoices.add(invoice);
        return fields("msg", "开票成功", "id", invoice.id);
    }

    /** ResEleInvoiceRecordList: the user's invoices, newest first, each month led by a group row. */
    static Map<String, Object> queryInvoiceRecords(Request r) {
        State.User user = r.user();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (State.Invoice invoice : r.state.invoices) {
            if (invoice.userId.equals(user.id)) {
                rows.add(0, record(r, invoice));
            }
        }
        return fields("data", InvoiceHandlers.byMonth(rows, "month"));
    }

    /** ResInvoiceDetailEntity of the user's invoice named by "id": its record, title and payments. */
    static Map<String, Object> queryInvoiceDetail(Request r) {
        State.User user = r.user();
        String id = r.need("id");
        for (State.Invoice invoice : r.state.invoices) {
            if (invoice.id.equals(id) && invoice.userId.equals(user.id)) {
                Map<String, Object> detail = record(r, invoice);
                detail.remove("time");
                detail.put("title", invoice.title);
                detail.put("orders", payments(r, invoice));
                return detail;
            }
        }
        throw new Refusal(CODE_REFUSED, "该发票不存在");
    }

    /** Whether an invoice holds the payment. */
    static boolean invoiced(State state, State.Payment payment) {
        for (State.Invoice invoice : state.invoices) {
            if (invoice.paymentIds.contains(payment.id)) {
                return true;
            }
        }
        return false;
    }

    /** An invoice as a record row: its parking type is that of its payments, joined when they differ. */
    private static Map<String, Object> record(Request r, State.Invoice invoice) {
        Set<Object> types = new LinkedHashSet<>();
        boolean cards = true;
        for (Map<String, Object> row : payments(r, invoice)) {
            types.add(row.get("parktype"));
            cards &= "1".equals(row.get("iscard"));
        }
        StringBuilder typeNames = new StringBuilder();
        for (Object type : types) {
            typeNames.append(typeNames.length() == 0 ? "" : "、").append(type);
        }
        return fields("id", invoice.id, "createtime", State.time(invoice.time), "amount", State.money(invoice.amount),
                "ordertypename", typeNames.toString(), "iscard", cards ? "1" : "0", "invoicestate", "1",
                "invoicestatename", "已开票", "groupflag", 0, "time", invoice.time);
    }

    /** The rows of the invoice's payments (ResElectronicInvoiceEntity). */
    private static List<Map<String, Object>> payments(Request r, State.Invoice invoice) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (State.Payment p : r.state.payments) {
            if (invoice.paymentIds.contains(p.id)) {
                Map<String, Object> row = InvoiceHandlers.row(r, p);
                row.remove("canton");
                row.remove("time");
                rows.add(row);
            }
        }
        return rows;
    }
}
