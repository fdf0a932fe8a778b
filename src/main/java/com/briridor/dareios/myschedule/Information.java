/*
 * Shows a fixed list of contact entries, each with name, road, website, phone and email fields, in
 * a ListView. initialize builds the entries and hands them to an inner ArrayAdapter. The adapter's
 * getView fills a reused or newly inflated row through a cached ViewHolder and slides each row in
 * from the direction the list is scrolling.
 */
package com.briridor.dareios.myschedule;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class Information extends AppCompatActivity {

    //class items

    private class InformationAdapter extends ArrayAdapter<info_item> {

        /**
         * Same list passed to super; getView reads rows through getItem rather than this field.
         */
        private ArrayList<info_item> dataSet;
        Context mContext;

        // View lookup cache
        private class ViewHolder {
            /**
             * Holds the five text views of one row, so a recycled row needs no findViewById calls.
             */
            TextView info_name;
            TextView info_road;
            TextView info_web;
            TextView info_phone;
            TextView info_mail;
        }

        InformationAdapter(ArrayList<info_item> data, Context context) {
            // information_layout is given as the ArrayAdapter resource, but getView below inflates
            // list_item for each row instead.
            super(context, R.layout.information_layout, data);
            this.dataSet = data;
            this.mContext = context;

        }

        /**
         * Position of the row animated last; starting at -1 makes the first row, position 0, slide
         * up.
         */
        private int lastPosition = -1;

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Get the data item for this position
            info_item info = getItem(position);
            // Check if an existing view is being reused, otherwise inflate the view
            ViewHolder viewHolder; // view lookup cache stored in tag

            // A null convertView means no row is available for reuse, so a new one is inflated and
            // its views are cached in its tag. Otherwise the tag holds the ViewHolder set up when
            // that row was first made.
            if (convertView == null) {

                viewHolder = new ViewHolder();
                LayoutInflater inflater = LayoutInflater.from(Information.this);
                convertView = inflater.inflate(R.layout.list_item, parent, false);
                viewHolder.info_name = convertView.findViewById(R.id.info_name);
                viewHolder.info_road = convertView.findViewById(R.id.info_road);
                viewHolder.info_web = convertView.findViewById(R.id.info_website);
                viewHolder.info_phone = convertView.findViewById(R.id.info_phone);
                viewHolder.info_mail = convertView.findViewById(R.id.info_mail);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Rows past the last one shown slide up from the bottom, and the rest drop from the
            // top. After rows 0 to 5 have appeared, lastPosition is 5, so scrolling back to row 2
            // tests 2 > 5, which is false, and picks down_from_top.
            Animation animation = AnimationUtils.loadAnimation(mContext, (position > lastPosition) ? R.anim.up_from_bottom : R.anim.down_from_top);
            convertView.startAnimation(animation);
            lastPosition = position;

            // Text is set on every call, reused rows included, so a recycled row shows the new
            // item's values and not its old ones.
            viewHolder.info_name.setText(info.getName());
            viewHolder.info_road.setText(info.getRoad());
            viewHolder.info_web.setText(info.getWebsite());
            viewHolder.info_phone.setText(info.getPhone());
            viewHolder.info_mail.setText(info.getEmail());

            // Return the completed view to render on screen
            return convertView;
        }
    }

    //var
    ArrayList<info_item> Infos;

    //UI
    ListView list;
    private InformationAdapter adapter;

    //Lifecycle
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // information_layout must contain the list view that initialize looks up.
        setContentView(R.layout.information_layout);
        initialize();
    }

    private void initialize() {
        //get the list
        list = findViewById(R.id.list);

        // Fourteen entries in fixed order; empty strings stand for fields an entry lacks and show
        // as blank text.
        Infos = new ArrayList<>();
        //add items
        Infos.add(new info_item("ΝΟΣΟΚΟΜΕΙΟ ΠΑΙΔΩΝ <Η ΑΓΙΑ ΣΟΦΙΑ>","Θηβών & Παπαδιαμαντοπούλου 11527 Αθήνα","www.paidon-agiasofia.gr","2132013000","info@paidon-agiasofia.gr"));
        Infos.add(new info_item("ΝΟΣΟΚΟΜΕΙΟ ΠΑΙΔΩΝ ΑΘΗΝΩΝ ΠΑΝΑΓΙΩΤΗ & ΑΓΛΑΪΑΣ ΚΥΡΙΑΚΟΥ","Θηβών & Λεβαδείας 11527 Αθήνα","www.aglaiakyriakou.gr","2132009000",""));
        Infos.add(new info_item("ΟΓΚΟΛΟΓΙΚΗ ΜΟΝΑΔΑ ΠΑΙΔΩΝ ΕΛΠΙΔΑ","Λεβαδείας 8, 11527 Αθήνα","","2132013321",""));
        Infos.add(new info_item("ΠΑΙΔΙΑΤΡΙΚΗ ΜΟΝΑΔΑ ΑΙΜΑΤΟΛΟΓΙΑΣ ΟΓΚΟΛΟΓΙΑΣ ΚΕΘ","Λεβαδείας 8, 11527 Αθήνα","","2107452121",""));
        Infos.add(new info_item("ΤΜΗΜΑ ΠΑΙΔΙΑΤΡΙΚΗΣ ΑΙΜΑΤΟΛΟΓΙΑΣ ΟΓΚΟΛΟΓΙΑΣ ΤΑΟ ΑΓ. ΣΟΦΙΑ","Λεβαδείας 8, 11527 Αθήνα","","2107452011",""));
        Infos.add(new info_item("ΤΜΗΜΑ ΠΑΙΔΙΑΤΡΙΚΗΣ ΑΙΜΑΤΟΛΟΓΙΑΣ ΟΓΚΟΛΟΓΙΑΣ ΤΑΟ Π&Α ΚΥΡΙΑΚΟΥ","Λεβαδείας 8, 11527 Αθήνα","","2107455218",""));
        Infos.add(new info_item("ΜΟΝΑΔΑ ΜΕΤΑΜΟΣΧΕΥΣΗΣ ΜΥΕΛΟΥ ΤΩΝ ΟΣΤΩΝ","Λεβαδείας 8, 11527 Αθήνα","","2107452311",""));
        Infos.add(new info_item("ΣΥΛΛΟΓΟΣ ΟΡΑΜΑ ΕΛΠΙΔΑΣ ΤΡΑΠΕΖΑ ΕΘΕΛΟΝΤΩΝ ΔΟΤΩΝ ΜΥΕΛΟΥ ΤΩΝ ΟΣΤΩΝ","Λεβαδείας 8, 11527 Αθήνα","www.oramaelpidas.gr","2107775615","info@oramaelpidas.gr"));
        Infos.add(new info_item("ΣΥΛΛΟΓΟΣ ΦΙΛΩΝ ΠΑΙΔΙΩΝ ΜΕ ΚΑΡΚΙΝΟ ΕΛΠΙΔΑ","Λεβαδείας 8, 11527 Αθήνα","www.elpida.org","2107757153","info@elpida.org"));
        Infos.add(new info_item("ΞΕΝΩΝΑΣ ΕΛΠΙΔΑ","Μικράς Ασίας 46, 11527 Αθήνα","","2107777168","xenonas@elpida.org"));
        Infos.add(new info_item("ΣΥΛΛΟΓΟΣ ΦΛΟΓΑ","Αιγίου 6-8, 11527 Αθήνα","www.floga.org.gr","2107485000","floga@floga.org.gr"));
        Infos.add(new info_item("ΣΥΛΛΟΓΟΣ ΠΙΣΤΗ","Ηγήμονος 2β, 15773 Ζωγράφου","","2107488961","infopisti@gmail.com"));
        Infos.add(new info_item("ΑΣΤΙΚΗ ΜΗ ΚΕΡΔΟΣΚΟΠΙΚΗ ΕΤΑΙΡΕΙΑ ΚΑΡΚΙΝΑΚΙ","Λεωφ. Βασ. Σοφίας 37, 10675 Αθήνα","www.karkinaki.gr","2107218520","info@karkinaki.gr"));
        Infos.add(new info_item("BE MY HERO","Φλέμινγκ 15, 15123 Μαρούσι","www.bemyhero.gr","6976000009",""));
        // The adapter gets the application context, which it uses for loading animations; rows
        // themselves are inflated from the activity.
        adapter = new InformationAdapter(Infos,getApplicationContext());

        list.setAdapter(adapter);
    }
}
