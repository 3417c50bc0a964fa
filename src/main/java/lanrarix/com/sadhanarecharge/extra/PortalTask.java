/*
 * Base for every portal request: a subclass supplies onReply and calls execute with one link. Each
 * instance runs once, as AsyncTask allows. The static helpers turn a reply document into lists of
 * element texts, and showRows wires a request straight into a ListView as formatted rows.
 */
package lanrarix.com.sadhanarecharge.extra;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.ListView;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import lanrarix.com.sadhanarecharge.activity.MainActivity;
import lanrarix.com.sadhanarecharge.adapter.ElectricityListAdapter;

/**
 * Fetches one portal reply in the background behind a progress dialog and hands the parsed
 * document to onReply on the main thread. A failed request hands on null.
 */
public abstract class PortalTask extends AsyncTask<String, Void, Document> {
    /**
     * Created in onPreExecute and dismissed in onPostExecute, so it is shown for exactly the life
     * of the request.
     */
    ProgressDialog progressDialog;
    Context context;

    public PortalTask(Context context) {
        this.context = context;
    }

    protected abstract void onReply(Document document);

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("just a sec.....");
        progressDialog.show();
    }

    @Override
    protected Document doInBackground(String... strings) {
        // Only the first argument is used; try-with-resources closes the stream whether parsing
        // succeeds or not.
        try (InputStream in = new URL(strings[0]).openConnection().getInputStream()) {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(Document document) {
        super.onPostExecute(document);
        // Dismissed before onReply runs, so a reply that starts another activity leaves no dialog
        // showing.
        progressDialog.dismiss();
        onReply(document);
    }

    /** The text of every element named tag, in document order; empty for no document. */
    public static ArrayList<String> column(Document document, String tag) {
        ArrayList<String> list = new ArrayList<String>();
        if (document != null) {
            NodeList nodes = document.getElementsByTagName(tag);
            // getElementsByTagName matches at any depth, in document order.
            for (int i = 0; i < nodes.getLength(); i++) {
                list.add(MainActivity.getCharacterDataFromElement((Element) nodes.item(i)));
            }
        }
        return list;
    }

    /** The text of the first element named tag, "" when there is none. */
    public static String text(Document document, String tag) {
        ArrayList<String> list = column(document, tag);
        // For example, a reply with two MSG elements yields the text of the first.
        return list.isEmpty() ? "" : list.get(0);
    }

    /** Fetches link and lists one row per element named by the first tag, their texts in format. */
    public static void showRows(final ListView listView, String link, final String format, final String... tags) {
        new PortalTask(listView.getContext()) {
            @Override
            protected void onReply(Document document) {
                ArrayList<String> rows = new ArrayList<String>();
                ArrayList<ArrayList<String>> columns = new ArrayList<ArrayList<String>>();
                for (String tag : tags) {
                    columns.add(column(document, tag));
                }
                // The row count comes from the first tag, and every other tag needs at least as
                // many elements for get(i). With no document, all lists are empty and the view
                // gets no rows.
                for (int i = 0; i < columns.get(0).size(); i++) {
                    Object[] values = new Object[tags.length];
                    for (int j = 0; j < tags.length; j++) {
                        values[j] = columns.get(j).get(i);
                    }
                    // The format takes one value per tag in order; for example, "%s : %s" with "X"
                    // and "2" gives "X : 2".
                    rows.add(String.format(format, values));
                }
                listView.setAdapter(new ElectricityListAdapter(context, rows));
            }
        }.execute(link);
    }
}
