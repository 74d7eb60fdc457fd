/*
 * Shows posts from the database's "Blog" node in a horizontal list, one row at a time, after
 * showing an interstitial ad when the screen is created. Each row shows the post's image,
 * username, description and most-liked comment. onCreate wires the views and the "Blog" reference.
 * onStart builds a new FirebaseUI adapter over a query for one randomly chosen index value, and
 * onStop cleans up whichever adapter is attached. The shared next and previous buttons are
 * re-pointed every time a row binds, and tapping a row opens MainActivity with that post's key.
 */
package com.melrabex.admin.roastme;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.squareup.picasso.Picasso;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.util.Random;

public class RoastList extends AppCompatActivity {
    private StartAppAd startAppAd;
    private RecyclerView postslist;
    private DatabaseReference databaseReference;
    private Button btnnext,btnprev;
    private TextView topcomments;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK is initialised before the layout is set and before the ad object below is built
        // and shown.
        StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", true);
        setContentView(R.layout.activity_roast_list);
        startAppAd = new StartAppAd(RoastList.this);
        // Consent is recorded twice under the same key and timestamp source, first as true and
        // then as false; the false call runs last.
        StartAppSDK.setUserConsent(RoastList.this,
                "pas",
                System.currentTimeMillis(),
                true);
        StartAppSDK.setUserConsent(RoastList.this,
                "pas",
                System.currentTimeMillis(),
                false);

        startAppAd.showAd();

        postslist=findViewById(R.id.posts_lis);
         // The list is horizontal and not reversed, so position 0 sits at the start and "next"
         // moves toward higher positions.
         postslist.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false));
         // Rows bind only as they come into view, so the buttons follow the shown row.
         postslist.setItemViewCacheSize(0);
         postslist.getLayoutManager().setItemPrefetchEnabled(false);
        // This points at the "Blog" root; rows read each post's comments beneath it by post key.
        databaseReference= FirebaseDatabase.getInstance().getReference().child("Blog");
         btnnext=findViewById(R.id.nextbtn);
        btnprev=findViewById(R.id.prevbtn);
        topcomments=findViewById(R.id.topcomment);

    }

    @Override
    protected void onStart() {
        super.onStart();

        // Pick index 1 or 2 at random and show only the posts with that index
        int n = new Random().nextInt(2)+1;
        final Query query = FirebaseDatabase.getInstance().getReference().child("Blog").orderByChild("index").equalTo(n);

        // The adapter inflates mypost_row for each query result and calls populateViewHolder with
        // the model and its position. Because a new adapter is built in every onStart, the screen
        // may switch to the other random index each time it becomes visible.
        final FirebaseRecyclerAdapter<post,postViewHolder>roastsApater=new FirebaseRecyclerAdapter<post, postViewHolder>(post.class,R.layout.mypost_row ,postViewHolder.class,query) {
            @Override
            protected void populateViewHolder(final postViewHolder viewHolder, final post model, final int position) {


                // Each bind replaces the shared button listeners and captures this row's position.
                // For example, binding position 3 makes next scroll to 4 and previous scroll to 2.
                btnnext.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        postslist.getLayoutManager().scrollToPosition(position+1);
                    }
                });
                btnprev.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        postslist.getLayoutManager().scrollToPosition(position-1);

                    }
                });if(position==0){
                    // The first row has no predecessor, so previous is hidden there.
                    btnprev.setVisibility(View.INVISIBLE);
                }else if(position!=0){
                    btnprev.setVisibility(View.VISIBLE);
                }
                // The query is re-read once on every bind to count its results. With 5 posts,
                // position 4 equals count-1 and hides next, while positions 0 to 3 show it.
                query.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        int count = (int)dataSnapshot.getChildrenCount();
                        if(position==count-1){
                            btnnext.setVisibility(View.INVISIBLE);
                        }else if(position!=(count-1)){
                            btnnext.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {

                    }
                });
                // getRef gives the database reference of the result at this position, and its key
                // is the post's child key under "Blog".
                final String post_key = getRef(position).getKey();

                viewHolder.setImage(getApplicationContext(),model.getImage());
                viewHolder.setUsername(model.getUsername());
                viewHolder.setDescription(model.getDescription());
                // Clearing the comment first keeps a recycled row from showing the previous post's
                // comment while the lookup runs.
                viewHolder.setComment(null);
                // Ordering by likes and keeping the last one yields the comment with the most
                // likes.
                databaseReference.child(post_key).child("comments").orderByChild("likes").limitToLast(1).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        // limitToLast(1) yields at most one child. If the post has no comments,
                        // the loop never runs and the text stays cleared.
                        for (DataSnapshot ds : dataSnapshot.getChildren()) {
                            String comment = ds.child("comment").getValue(String.class);
                            // If the holder has been rebound to another position before the answer
                            // arrives, the result is dropped.
                            if(viewHolder.getAdapterPosition()==position)viewHolder.setComment(comment);

                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {

                    }
                });

                viewHolder.view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // MainActivity receives the post key under the "Post_Id" extra.
                        Intent intent=new Intent(RoastList.this,MainActivity.class);
                        intent.putExtra("Post_Id",post_key);
                        startActivity(intent);
                    }
                });
            }
        };

        postslist.setAdapter(roastsApater);


    }

    @Override
    protected void onStop() {
        // The attached adapter is cast back to FirebaseRecyclerAdapter and cleaned up, which
        // detaches its database listening; onStart attaches a new one.
        super.onStop();
        ((FirebaseRecyclerAdapter)postslist.getAdapter()).cleanup();
    }

    /**
     * The holder keeps only the row's root view, and each setter looks up its child view by id on
     * every call.
     */
    public static class postViewHolder extends RecyclerView.ViewHolder{

    View view;


        public postViewHolder(View itemView) {
            super(itemView);
            view = itemView;



        }


        public void setDescription(String description) {
            TextView postDesc = view.findViewById(R.id.post_description);
            postDesc.setText(description);
        }

        public void setUsername(String username) {
            TextView postUserName = view.findViewById(R.id.post_names);

            postUserName.setText(username);
        }

        public void setImage(Context context, String dowloadimage) {
            ImageView postImage = view.findViewById(R.id.post_images);

            // Picasso loads the image from the given location string into the row's image view
            // asynchronously.
            Picasso.with(context).load(dowloadimage).into(postImage);
        }

        public void  setComment(String  top_com){
            // The holder is a static class, so it finds the row's own comment view rather than
            // using the activity's topcomments field.
            TextView topcomments=view.findViewById(R.id.topcomment);
            topcomments.setText(top_com);

        }
    }
}
