/*
 * Adapts the shared list of chat lines for ListView: it counts and returns entries straight from
 * the list it was given, and uses positions as item ids. getView reuses row views through a
 * ViewHolder kept in the view's tag. It chooses a rendering from each line's content: a text line
 * with a "-" suffix, a raw line with a "<red>" name tag, a line with ":" that it renders itself,
 * or plain text.
 */
package com.melrorio.sdk;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.ariesgamessdk.R;

import java.util.ArrayList;
import java.util.List;

public class MelroRioChatAdapter extends BaseAdapter
{
    private List<String> list = new ArrayList<String>();
    private Context context;
    public MelroRioChatAdapter(List<String> myList, Context context) {
        list = myList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int arg0) {
        return list.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(int index, View view, ViewGroup arg2) {
    	ViewHolder vh;
		// A recycled row reuses the holder stored in its tag, which avoids another findViewById
		// lookup.
		if (view ==null) {
			vh = new ViewHolder();
        	view = LayoutInflater.from(context).inflate(R.layout.ariessdk_chat_list_item, null);
	        vh.item_text = view.findViewById(R.id.item_text);
	        view.setTag(vh);
	        
		}else {
			vh = (ViewHolder) view.getTag();
		}

        // The last "-" is the separator setText adds to the line it renders (no tags left), so a
        // message may contain "-" itself; a line with tags is rendered below.
        if (list.get(index).contains("-") && !list.get(index).contains("<")) {
        	String message =list.get(index);
        	// The regex splits only at the last "-", and limit -1 keeps an empty trailing part, so
        	// "hi-" gives ["hi", ""] and split[1] always exists.
        	String[] split = message.split("-(?!.*-)", -1);
        	vh.item_text.setText(Html.fromHtml(MelroRioScrollText.userMessageToFont(split[0], split[1])));
        	
        }else if (list.get(index).contains("<red>")){
        	String item = list.get(index);
        	int endIndexOfNickName = item.indexOf("</red>");
        	int startIndexOfNickName = item.indexOf("<red>");
        	String nickName = item.substring(startIndexOfNickName+5, item.indexOf("</red>"));
        	String tail = item.substring(endIndexOfNickName+6, item.length());

        	vh.item_text.setText(Html.fromHtml("<font color=\"red\">"+nickName+"</font><font>"+tail+"</font>"));
    	
		} else if (list.get(index).contains(":")) {
			 	// Rebuilds the same "text-color" form that setText stores for ":" lines, then
			 	// splits it at the last "-" as in the first branch.
			 	String color = getColor(list.get(index));
				String combined = Html.fromHtml(MelroRioScrollText.colorTagToFont(list.get(index),"purple"))+"-"+color;
		    	 String[]  split = combined.split("-(?!.*-)", -1);	
		        vh.item_text.setText(Html.fromHtml(MelroRioScrollText.userMessageToFont(split[0], split[1])));
		 	
		}else {
	        vh.item_text.setText(list.get(index));
		}
         
        return view;
    }
    
    /**
     * Delegates to MelroRioChat.getColor so both classes read the tag name the same way.
     */
    public static String getColor(String result) {
		return MelroRioChat.getColor(result);
    }

}
