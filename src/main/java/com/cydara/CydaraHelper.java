/*
 * Builds a panel that shows a grid of app entries and adds it to a caller-supplied container. The
 * single shared helper, created lazily by getInstance, inflates the panel and attaches a new
 * AppsAdapter to its grid. It then fills a fixed list of AppInstance entries chosen by the type
 * string, hands the list to the adapter and appends the panel to the parent.
 */
package com.cydara;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.ads.control.R;
import com.utils.AppInstance;
import com.utils.AppsAdapter;
import com.utils.CustomGridView;

import java.util.ArrayList;

public class CydaraHelper {

    CustomGridView appsGridView;
    AppsAdapter appsAdapter;

    public static final String TYPE_DOCUMENT = "document";
    public static final String TYPE_EMAIL = "email";

    /**
     * Created on the first getInstance call and reused afterwards; getInstance does no locking.
     */
    public static CydaraHelper instance;

    public static CydaraHelper getInstance() {
        if(instance == null) {
            instance = new CydaraHelper();
        }
        return instance;
    }

    /**
     * Each call inflates a fresh panel and replaces appsGridView and appsAdapter, so these fields
     * refer to the most recently rendered panel.
     */
    public void renderCydaRaView(Activity activity, ViewGroup parent, String type) {
        // Inflated with a null root, so the panel gets its layout params only when addView
        // attaches it below.
        View cydaRaView = activity.getLayoutInflater().inflate(R.layout.layout_cydara_1, null);

        appsAdapter = new AppsAdapter(activity);
        appsGridView = cydaRaView.findViewById(R.id.appsGridView);
        appsGridView.setAdapter(appsAdapter);

        ArrayList<AppInstance> appInstances = new ArrayList<>();

        // A null type throws a NullPointerException from the String switch. A type matching
        // neither constant leaves the list empty, giving an empty grid. TYPE_DOCUMENT adds two
        // entries and TYPE_EMAIL adds four.
        switch (type) {
            case TYPE_DOCUMENT:
                appInstances.add(
                        new AppInstance("LiteMail", "https://play-lh.googleusercontent.com/uvrre9OvcOLKC08NSmaqlNDdZpTbN-QuoV8G-8QYJXlYdgOZFDqpopaSikNE63ctOS0=s180-rw", "com.spiraldev.hotmail")
                );

                appInstances.add(
                        new AppInstance("Hotmail", "https://play-lh.googleusercontent.com/lZHHcsOBqLlCvQD1EG4E44IYlWuOmhIw-CAdePYcfY0G2i9zOMZJ5vG3P-BJQzUWQ1g=s180-rw", "hotmail.hotmail.hotmail")
                );
                break;
            case TYPE_EMAIL:
                appInstances.add(
                        new AppInstance("PDF Reader", "https://play-lh.googleusercontent.com/vBl3-Mv7Ls1hCX1OaZ9_coakbIBvRCmTVAaF_CEgctyw4lN2ClnArnW95JWbi8OWmSGa=s180-rw", "com.xsdev.pdfreader.pdfeditor.pdf.document")
                );

                appInstances.add(
                        new AppInstance("DOCX Reader", "https://play-lh.googleusercontent.com/bQib80YGQKTwpzKgwacJWK0T3eJ2aajNQY4DXNUwAiVOWwSIiTi4I6Jmt491g09KilU=s180-rw", "com.xsdev.docxreader.docx.docxviewer.document.doc.office.viewer.reader.word")
                );

                appInstances.add(
                        new AppInstance("PPT Reader", "https://play-lh.googleusercontent.com/f25GyI8H1hrMooKQihvBJgKJeIyIsQbj4oSTvlX8Fbl4IjXiwn2i0qJkH0WkvmfcpL8=s180-rw", "com.xsdev.ppt.viewer.reader.powerpointpresentation")
                );

                appInstances.add(
                        new AppInstance("XLS Reader", "https://play-lh.googleusercontent.com/Vph0EgZh6NDX7FV0v_Q9--eaESfRE6bGPlYSK0T-tSFiF17tjWifkpzmor2YjCnIgQ=s180-rw", "com.xsdev.xls.xlsx.excelviwer.excelreader.spread.sheets")
                );
                break;
        }

        // The adapter's list is swapped directly, so notifyDataSetChanged is needed for the grid
        // to re-read it.
        appsAdapter.appInstances = appInstances;
        appsAdapter.notifyDataSetChanged();

        parent.addView(cydaRaView);
    }

}
