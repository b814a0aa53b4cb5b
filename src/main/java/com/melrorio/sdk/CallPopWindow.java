/*
 * Builds a popup menu from the layout named popwindowlayout, found by name at run time, with four
 * buttons. The first three call MelroRioSNS.melroRioPop with index 0, 1 or 2. The fourth starts
 * MelroRioAdactivity. Each button then dismisses the popup, and touch and back-key listeners on
 * the root view close it as well.
 */
package com.melrorio.sdk;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

/***
 * popwindow创建并 监听内容
 */

public class CallPopWindow extends PopupWindow {

	/**
	 * Each button is looked up by resource name; the one stored in game has the id named forth.
	 */
	private Button first, second, third, game;
	private LinearLayout popwindow;

	/**
	 * Each window keeps its own view, so a closed window and its screen can be freed.
	 */
	private View mMenuView;

	public CallPopWindow(Context context)
	{
		super(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent, so the root's own layout params are not applied; the window
		// size is set on the popup below instead.
		mMenuView = inflater.inflate(context.getResources().getIdentifier(
				"popwindowlayout", "layout", context.getPackageName()), null);

		// Android's runtime does not run assert statements by default, so this line does not guard
		// the lookups that follow.
		assert mMenuView != null;
		popwindow = (LinearLayout) mMenuView
				.findViewById(MYResource.getIdByName(mMenuView.getContext(),
						"id", "popwindow"));
		first = mMenuView.findViewById(MYResource.getIdByName(
				mMenuView.getContext(), "id", "first"));
		second = mMenuView.findViewById(MYResource.getIdByName(
				mMenuView.getContext(), "id", "second"));
		third = mMenuView.findViewById(MYResource.getIdByName(
				mMenuView.getContext(), "id", "third"));
		game = mMenuView.findViewById(MYResource.getIdByName(
				mMenuView.getContext(), "id", "forth"));

		first.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Buttons 0 to 2 pass their index to melroRioPop, then close the window.
				MelroRioSNS.melroRioPop(v.getContext(), 0);
				CallPopWindow.this.dismiss();
			}

		});

		second.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MelroRioSNS.melroRioPop(v.getContext(), 1);
				CallPopWindow.this.dismiss();
			}

		});
		third.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MelroRioSNS.melroRioPop(v.getContext(), 2);
				CallPopWindow.this.dismiss();
			}

		});

		game.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent();
				// NEW_TASK lets the start work when v.getContext() is not an Activity; CLEAR_TOP
				// brings an existing MelroRioAdactivity in the task forward by clearing activities
				// above it.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.setClass(v.getContext(), MelroRioAdactivity.class);
				v.getContext().startActivity(intent);
				CallPopWindow.this.dismiss();
			}
		});

		this.setContentView(mMenuView);
		this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Making the popup focusable lets it receive key events, which the back-key listener below
		// depends on.
		this.setFocusable(true);
		// 触屏监听
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int popTop = mMenuView.findViewById(MYResource.getIdByName(
						mMenuView.getContext(), "id", "popwindow")).getTop();
				int y = (int) event.getY();
				// A release dismisses the popup, and returning true marks every touch that reaches
				// the root as handled.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < popTop) {
						dismiss();
					}
					dismiss();
				}
				return true;
			}
		});

		// The root must be focusable, including in touch mode, to receive key events for the
		// listener set next.
		mMenuView.setFocusable(true);
		mMenuView.setFocusableInTouchMode(true);
		mMenuView.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View arg0, int keyCode, KeyEvent arg2) {
				if ((keyCode == KeyEvent.KEYCODE_BACK) && (popwindow != null)) {
					dismiss();
				}
				// Returning false leaves the key event unconsumed, so other handlers still see it
				// after the dismiss.
				return false;
			}

		});

	}

}
