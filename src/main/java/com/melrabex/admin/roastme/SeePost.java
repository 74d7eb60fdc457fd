/*
 * Shows one post, chosen by the id passed in the launching intent: its username, description,
 * image and most-liked comment. A value listener added in onCreate keeps these fields current, and
 * onDestroy removes it. Each time the post's data changes, a one-time query runs again to fetch
 * the top comment. Tapping the card opens MainActivity for the same post.
 */
package com.melrabex.admin.roastme;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.squareup.picasso.Picasso;

public class SeePost extends AppCompatActivity {
    private String postid=null;
    private DatabaseReference databaseReference;
    private CardView cardView;
    private ImageView imageView;
    private TextView name,description,topcom;
    private ValueEventListener postListener;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_see_post);
        // The id is read under the "Postid" extra, and the card click below forwards it under
        // "Post_Id".
        postid=getIntent().getExtras().getString("Postid");
        databaseReference= FirebaseDatabase.getInstance().getReference().child("Blog").child(postid);
        cardView=findViewById(R.id.seepostcard);
        imageView=findViewById(R.id.seeimage);
        name=findViewById(R.id.seenames);
        description=findViewById(R.id.seedescription);
        topcom=findViewById(R.id.seetopcomment);
        // addValueEventListener returns the listener, which is kept so onDestroy can remove it. It
        // fires once with the current data and again on any change beneath the post, including
        // changes to its comments.
        postListener=databaseReference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                name.setText(dataSnapshot.child("username").getValue(String.class));
                description.setText(dataSnapshot.child("description").getValue(String.class));
                Picasso.with(getApplicationContext()).load(dataSnapshot.child("image").getValue(String.class)).into(imageView);
                // Ordering by likes and keeping only the last child gives the most-liked comment.
                // If there are no comments, topcom keeps whatever text it had.
                databaseReference.child("comments").orderByChild("likes").limitToLast(1).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                    for(DataSnapshot comments:dataSnapshot.getChildren()){
                        String comment_box=comments.child("comment").getValue(String.class);
                        topcom.setText(comment_box);
                    }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {

                    }
                });

            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(SeePost.this,MainActivity.class);
                intent.putExtra("Post_Id",postid);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This removes the listener added in onCreate, so updates stop once the activity is gone.
        databaseReference.removeEventListener(postListener);
    }
}
