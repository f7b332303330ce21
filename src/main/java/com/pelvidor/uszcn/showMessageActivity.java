/*
 * Shows a notice in a window with no title bar, using the title and content passed as intent
 * extras. The content is rendered as HTML after its line breaks are converted.
 */
package com.pelvidor.uszcn;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.Window;
import android.widget.TextView;

public class showMessageActivity extends Activity {
   @Override
   public void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
       // Window features must be requested before setContentView, or the call throws.
       requestWindowFeature(Window.FEATURE_NO_TITLE);
       setContentView(R.layout.activity_message);
       TextView tvMsgDetailTitle =(TextView)findViewById(R.id.tvMsgDetailTitle);
       TextView tvMsgDetailContent=(TextView)findViewById(R.id.tvMsgDetailContent);
       Intent it=getIntent();
       String title = it.getStringExtra("title");
       String content = it.getStringExtra("content");
       
       tvMsgDetailTitle.setText(title);
       // The content extra must not be null. "a\r\nb" becomes "a<br />b", so line breaks survive
       // HTML parsing, which otherwise folds them into spaces.
       tvMsgDetailContent.setText(Html.fromHtml(content.replace("\r\n", "<br />")));
   }
}
