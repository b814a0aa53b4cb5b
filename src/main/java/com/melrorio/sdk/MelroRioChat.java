/*
 * Provides a chat overlay that inflates its layout by resource name and keeps its widgets, adapter
 * and message list in static fields. The static setList, setText and sendMessage methods therefore
 * act on the most recently constructed view. setList must run after construction and before any
 * tap, send or setText, since those steps use the shared adapter. Incoming lines are added through
 * setText, which caps the list and refreshes the full and compact lists through their one shared
 * adapter. Outgoing text goes to sendMessage, which posts to the chat service and leaves the list
 * unchanged.
 */
package com.melrorio.sdk;

import android.content.Context;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrorio.core.SDKContext;
import com.melrorio.http.DownloadTaskManager;

import java.util.ArrayList;

/**
 * Chat overlay with two states kept in the static expanded flag: true shows the full list with input, false
 * shows only the compact single-line list.
 */
public class MelroRioChat extends RelativeLayout
{   
    /**
     * Static, so each construction replaces these references and every static method below uses
     * the latest view's widgets.
     */
    private static ListView listView;
    private static ListView singlelistview;
    private static MelroRioChatAdapter adapter;
    private static LinearLayout singlelinearlayout;
    private static EditText editText;
    private ImageView btn_iv;
    private ImageView btn_iv_big;
    private static boolean expanded = false;
    private ImageView chatTitleBar;
    private ImageView collapseButton;
    public static MelroRioChat chat;
    public static  ArrayList<String> myList = new ArrayList<String>();
    private static Context myContext;
    /**
     * Read from the "parent" view's layout params, so these are declared sizes and may be the
     * negative MATCH_PARENT or WRAP_CONTENT constants rather than pixels.
     */
    public static int viewWidth;
    public static int viewHeight;

    public MelroRioChat(final Context context) {
        super(context);
        myContext =context;
        LayoutInflater.from(context).inflate(MYResource.getIdByName(context,"layout", "ariessdk_chat"), this);
        
        View view = findViewById(MYResource.getIdByName(context,"id", "parent"));
        viewWidth = view.getLayoutParams().width;
        viewHeight = view.getLayoutParams().height;
        listView = findViewById(MYResource.getIdByName(getContext(),"id", "listView"));      
        btn_iv = findViewById(MYResource.getIdByName(getContext(),"id", "btn_iv"));
        editText = findViewById(MYResource.getIdByName(getContext(),"id", "editText"));
        singlelistview = findViewById(MYResource.getIdByName(getContext(),"id", "singlelistView"));
        singlelinearlayout = findViewById(MYResource.getIdByName(getContext(),"id", "singlelinearlayout"));
        btn_iv_big = findViewById(MYResource.getIdByName(getContext(),"id", "btn_iv_big"));  
        chatTitleBar = findViewById(MYResource.getIdByName(getContext(),"id", "image_xia_1")); 
        collapseButton = findViewById(MYResource.getIdByName(getContext(),"id", "image_xia_2"));
        // Tapping a line in the compact list expands the overlay; selecting position getCount() is
        // used to bring the newest line into view.
        singlelistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                    long arg3) {
                if (expanded == false) {
                    listView.setVisibility(VISIBLE);
                    chatTitleBar.setVisibility(VISIBLE);
                    collapseButton.setVisibility(VISIBLE);
                    editText.setVisibility(VISIBLE);
                    btn_iv.setVisibility(VISIBLE);
                    singlelinearlayout.setVisibility(INVISIBLE);              
                    expanded = true;
                    adapter.notifyDataSetChanged();
                    listView.setSelection(adapter.getCount());
                }
                
            }
        });
        
        // Performs the same expand steps as a compact-list tap and does nothing when the overlay
        // is already expanded.
        btn_iv_big.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
               if (expanded == false) {
                   listView.setVisibility(VISIBLE);
                   chatTitleBar.setVisibility(VISIBLE);
                   collapseButton.setVisibility(VISIBLE);
                   editText.setVisibility(VISIBLE);
                   btn_iv.setVisibility(VISIBLE);
                   singlelinearlayout.setVisibility(INVISIBLE);              
                   expanded = true;
                   adapter.notifyDataSetChanged();
                   listView.setSelection(adapter.getCount());
               }
                
            }
        });
     
       
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView arg0, int actionId, KeyEvent arg2) {
					// Only the Done action sends, and empty text is passed to sendMessage as it
					// is; returning false leaves the editor's own handling of the action in place.
					if (actionId == EditorInfo.IME_ACTION_DONE) {
						String text = editText.getText().toString();
						 sendMessage(text);
						 editText.setText("");
						 // sendMessage does not add to myList, so this refresh shows only lines
						 // already added through setText.
						 adapter.notifyDataSetChanged();
						 listView.setSelection(adapter.getCount());
					}
				return false;
			}
		});
        
        btn_iv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // When expanded, blank or whitespace-only text collapses the overlay; any other
                // text is sent and the field is cleared while the overlay stays expanded.
                if (expanded== true) {
                    if (editText.getText() == null || "".equals(editText.getText().toString().trim())) {
                        listView.setVisibility(INVISIBLE);
                        chatTitleBar.setVisibility(INVISIBLE);
                        collapseButton.setVisibility(INVISIBLE);
                        editText.setVisibility(INVISIBLE);
                        btn_iv.setVisibility(INVISIBLE);
                        singlelinearlayout.setVisibility(VISIBLE);                 
                        expanded = false;    
                    }else {
                        String text = editText.getText().toString();
                        sendMessage(text);
                        editText.setText("");
                        adapter.notifyDataSetChanged();
                        listView.setSelection(adapter.getCount());
                    }             
                    
                }else {
                    // When collapsed, the text is not trimmed, so spaces count as content; both
                    // paths expand, and non-empty text is also sent, e.g. " " expands and sends a
                    // single space.
                    if (editText.getText() == null || "".equals(editText.getText().toString())) {
                        listView.setVisibility(VISIBLE);
                        chatTitleBar.setVisibility(VISIBLE);
                        collapseButton.setVisibility(VISIBLE);
                        editText.setVisibility(VISIBLE);
                        btn_iv.setVisibility(VISIBLE);
                        singlelinearlayout.setVisibility(INVISIBLE);
                        expanded = true; 
                    }else {
                        listView.setVisibility(VISIBLE);
                        chatTitleBar.setVisibility(VISIBLE);
                        collapseButton.setVisibility(VISIBLE);
                        editText.setVisibility(VISIBLE);
                        btn_iv.setVisibility(VISIBLE);
                        singlelinearlayout.setVisibility(INVISIBLE);
                        expanded = true; 
                        String text = editText.getText().toString();
                        sendMessage(text);
                        editText.setText("");
                        adapter.notifyDataSetChanged();
                        listView.setSelection(adapter.getCount());
                        
                    }
                }
            }
        });
        
        // Collapses unconditionally and leaves any typed text in the field.
        collapseButton.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
                listView.setVisibility(INVISIBLE);
                chatTitleBar.setVisibility(INVISIBLE);
                collapseButton.setVisibility(INVISIBLE);
                editText.setVisibility(INVISIBLE);
                btn_iv.setVisibility(INVISIBLE);
                singlelinearlayout.setVisibility(VISIBLE);
                expanded = false;
            
            }
        });
        
    }
    /**
     * Keeps the caller's list object, so later setText calls add to it, and builds one adapter
     * shared by both list views; it uses the static views and myContext, so a MelroRioChat must
     * already exist.
     */
    public static void setList(ArrayList<String> list) {
        myList=list;
        adapter = new MelroRioChatAdapter(myList, myContext);
        listView.setAdapter(adapter);
        singlelistview.setAdapter(adapter);
        singlelistview.setSelection(adapter.getCount());
    }

    /**
     * Posts the message to the chat service; the response goes to MelroRioSNS.me.
     */
    public static void sendMessage(String message) {
      	 String postBody = MelroRioHttpParams.getChatPostHead(SDKContext.context, message, false);
             DownloadTaskManager.getInstance(SDKContext.context)
                     .addDownloadTask(MelroRioHttpParams.COMMON_URL + "chatService", postBody, MelroRioSNS.me, false);
    }
    public static void setText(String result) {
         
    		// The oldest line is dropped only when the size exceeds 100, before adding, so the
    		// list grows to 101 and stays there: at 101 lines it drops to 100, then adds back to
    		// 101.
    		if (myList.size()>100) {
    			myList.remove(0);
			}
    		// Lines with ":" are rendered, turned into plain text by the string concatenation, and
    		// suffixed with "-" plus the first tag's name, e.g. "-red" for "<red>Ann</red>: hi";
    		// the adapter later splits that suffix off at the last "-".
    		if (result.contains(":")) {
		String color = getColor(result);
		 myList.add(Html.fromHtml(MelroRioScrollText.colorTagToFont(result,"purple"))+"-"+color);
			
		}else if(result.contains("red")){
			// A line without ":" that contains "red" is stored untouched, so the adapter can still
			// find a "<red>" tag in it.
			myList.add(result);
		}else {
    		  // Other lines are rendered and converted to a String by the concatenation with "",
    		  // which drops the Spanned styling.
    		  myList.add(Html.fromHtml(MelroRioScrollText.colorTagToFont(result,"purple"))+"");
		}
             adapter.notifyDataSetChanged();
             listView.setSelection(adapter.getCount());
             singlelistview.setSelection(adapter.getCount());
   }
    /**
     * Returns the text between the first "<" and the first ">", for example "red" from
     * "<red>Ann</red>: hi", or "" if either is missing or ">" comes first.
     */
    public  static String getColor(String result) {
		int first = result.indexOf("<");
		int end = result.indexOf(">");
		return end > first ? result.substring(first+1, end) : "";
	
    }

}
