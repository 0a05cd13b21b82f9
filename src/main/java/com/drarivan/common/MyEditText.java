/*
 * EditText that wraps the input method's connection so that each finishComposingText call also
 * notifies an optional OnFinishComposingListener. Only one listener is kept, and setting another
 * replaces it.
 */
package com.drarivan.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;

/**
 * 输入框: 输入法结束组词(finishComposingText)时通知监听者
 */
public class MyEditText extends EditText {
	private OnFinishComposingListener finishComposingListener;

	public MyEditText(Context context) {
		super(context);
	}

	public MyEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnFinishComposingListener(OnFinishComposingListener listener) {
		this.finishComposingListener = listener;
	}

	@Override
	public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
		InputConnection ic = super.onCreateInputConnection(outAttrs);
		// A view that returns no connection gets none, and the listener is never called.
		if (ic == null) {
			return null;
		}
		return new InputConnectionWrapper(ic, true) {
			@Override
			public boolean finishComposingText() {
				// The wrapped call runs first, so the listener sees the text already committed.
				// The listener fires whatever the return value is.
				boolean ret = super.finishComposingText();
				if (finishComposingListener != null) {
					finishComposingListener.finishComposing();
				}
				return ret;
			}
		};
	}

	/**
	 * 组词结束回调
	 */
	public interface OnFinishComposingListener {
		public void finishComposing();
	}
}
