package com.nornerix.satellite;

import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.IOException;

/**
 * A company with ledgers and a year of vouchers, for the report and utility tests. The company is
 * created through the screens (Flow); ledgers and vouchers are written with the schemas and
 * columns that nledg, receipt and salreceipt write.
 *
 * Company "Acme", books from 01/04/2024, period 01-04-2024 to 31-03-2025. Ledgers (group,
 * opening): Cash (Cash-in-hand, 0 Dr.), Capital (Capital Account, 50000 Cr.), Bank (Bank
 * Accounts, 20000 Dr.), Stock (Stock-in-hand, 30000 Dr.), Customer (Sundry Debtors, 0 Dr.),
 * Supplier (Sundry Creditors, 0 Cr.), Sales (Sales Accounts, 0 Cr.), Purchase (Purchase Accounts,
 * 0 Dr.), GST (Duties &amp; Taxes, 0 Cr.), Rent (Indirect Expenses, 0 Dr.). Vouchers:
 * <pre>
 * rcpt 1  2024-05-10  Cr. Customer  Dr. Cash      5000
 * pmnt 1  2024-06-15  Dr. Rent      Cr. Cash      1200
 * jv   1  2024-07-20  Dr. Rent      Cr. Bank       800
 * cont 1  2024-08-05  Dr. Cash      Cr. Bank      3000
 * sale 1  2024-09-12  Customer 11000 = Sales 10000 + GST 1000
 * pur  1  2025-01-31  Supplier  6300 = Purchase 6000 + GST 300
 * rcpt 2  2025-03-31  Cr. Customer  Dr. Bank      4000
 * </pre>
 */
final class Books {

    static final String COMPANY = "Acme";

    private Books() {
    }

    static File dir() {
        return new File(Flow.root(), COMPANY);
    }

    static SQLiteDatabase db(String name) {
        return SQLiteDatabase.openOrCreateDatabase(new File(dir(), name), null);
    }

    static void ledger(String name, String group, String amt, String typ, String under) {
        SQLiteDatabase d = db("ledg");
        d.execSQL("insert into t1(dat,crt,amt,typ,sgnm)values(?,?,?,?,?);",
                new Object[] {name, group, amt, typ, under});
        d.close();
    }

    /**
     * A receipt, payment, journal or contra voucher (book rcpt, pmnt, jv or cont). The receipt form
     * keeps a payment's or journal's Dr. ledger in crt, a receipt's or contra's Cr. ledger.
     */
    static void voucher(String book, String date, String dr, String cr, String amt) {
        SQLiteDatabase d = db(book);
        d.execSQL(book.equals("rcpt")
                ? "CREATE TABLE if not EXISTS vchr1(id INTEGER PRIMARY KEY AUTOINCREMENT,dat datetime, crt text,drt text,amt text,naration text,vtype text,flag int(1) default 0,aref text default null);"
                : "CREATE TABLE if not EXISTS vchr1(id INTEGER PRIMARY KEY AUTOINCREMENT,dat datetime, drt text,crt text,amt text,naration text,vtype text,flag int(1) default 0,aref text default null);");
        d.execSQL("insert into vchr1(dat,crt,drt,amt,naration,vtype,aref) values(?,?,?,?,?,?,'null');",
                book.equals("pmnt") || book.equals("jv")
                        ? new Object[] {date, dr, cr, amt, "by " + book, book}
                        : new Object[] {date, cr, dr, amt, "by " + book, book});
        d.close();
    }

    /** A sales or purchase voucher (book sale or pur): party, account, one tax. */
    static void trade(String book, String date, String party, String account, String amt,
            String tax, String taxAmt, String total) {
        SQLiteDatabase d = db(book);
        d.execSQL("CREATE TABLE if not EXISTS vchr1(vno INTEGER PRIMARY KEY AUTOINCREMENT,dat datetime, drnm1 text,drnm1amt text,drnm2 text default null,drnm2amt text default 0,drnm3 text default null,drnm3amt text default 0,crnm1 text,crnm1amt text,crnm2 text default null,crnm2amt text default 0,crnm3 text default null,crnm3amt text default 0,gtotal text,naration text,vtype text default "
                + (book.equals("sale") ? "sales" : "purc") + ",flag int(1) default 0,aref text default null);");
        d.execSQL("insert into vchr1(dat,drnm1,drnm1amt,drnm2,drnm2amt,drnm3,drnm3amt,crnm1,crnm1amt,crnm2,crnm2amt,crnm3,crnm3amt,gtotal,naration, aref) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);",
                new Object[] {date, party, total, "", "0", "", "0", account, amt, tax, taxAmt, "", "0", total, "by " + book, "null"});
        d.close();
    }

    static void create() throws IOException {
        Flow.createCompany(COMPANY, "01/04/2024", null);
        ledger("Capital", "Capital Account", "50000", "Cr.", "primary");
        ledger("Bank", "Bank Accounts", "20000", "Dr.", "Current Assets");
        ledger("Stock", "Stock-in-hand", "30000", "Dr.", "Current Assets");
        ledger("Customer", "Sundry Debtors", "0", "Dr.", "Current Assets");
        ledger("Supplier", "Sundry Creditors", "0", "Cr.", "Current Liabilities");
        ledger("Sales", "Sales Accounts", "0", "Cr.", "primary");
        ledger("Purchase", "Purchase Accounts", "0", "Dr.", "primary");
        ledger("GST", "Duties & Taxes", "0", "Cr.", "Current Liabilities");
        ledger("Rent", "Indirect Expenses", "0", "Dr.", "primary");
        voucher("rcpt", "2024-05-10", "Cash", "Customer", "5000");
        voucher("pmnt", "2024-06-15", "Rent", "Cash", "1200");
        voucher("jv", "2024-07-20", "Rent", "Bank", "800");
        voucher("cont", "2024-08-05", "Cash", "Bank", "3000");
        trade("sale", "2024-09-12", "Customer", "Sales", "10000", "GST", "1000", "11000");
        trade("pur", "2025-01-31", "Supplier", "Purchase", "6000", "GST", "300", "6300");
        voucher("rcpt", "2025-03-31", "Bank", "Customer", "4000");
    }
}
