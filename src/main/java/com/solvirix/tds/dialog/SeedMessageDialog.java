/*
 * Shows a dialog with one text field and a submit button, and keeps what is typed within a
 * 300-character limit. The dialog itself is the field's text watcher. beforeTextChanged stores the
 * sequence it receives in inputText. afterTextChanged then checks that sequence's length. Once the
 * length is over 300, it shows a toast, deletes back from the cursor, and rewrites the field with
 * the cursor restored.
 */
package com.solvirix.tds.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.solvirix.tds.R;
import com.solvirix.tds.util.Logger;
import com.solvirix.tds.util.ToastUtil;

public class SeedMessageDialog extends Dialog implements android.view.View.OnClickListener, TextWatcher {
	private Context context;
	public EditText videoDetailsFilmCriticEdit;
	private Button videoDetailsSubmit;
	public InputMethodManager imm;

	private CharSequence inputText;//监听前的文本  
    private int editStart;//光标开始位置  
    private int editEnd;//光标结束位置  
	
	public SeedMessageDialog(Context context) {
		super(context);
	}

	/**
	 * Only the themed constructors store the context, which afterTextChanged passes to the toast.
	 */
	public SeedMessageDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	public SeedMessageDialog(Context context, int theme, String commendId) {
		super(context, theme);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The content view must be set before the findViewById calls, or they find nothing.
		this.setContentView(R.layout.seed_message_dialog);
		videoDetailsFilmCriticEdit = (EditText) this.findViewById(R.id.seed_message_edit);
		videoDetailsSubmit = (Button) this.findViewById(R.id.seed_message_btn);
		videoDetailsSubmit.setOnClickListener(this);
		// Every edit now runs beforeTextChanged, onTextChanged and afterTextChanged on this
		// dialog.
		videoDetailsFilmCriticEdit.addTextChangedListener(this);
	}


	@Override
	public void onClick(View v) {
		
	}
	
	@Override
	public void afterTextChanged(Editable s) {  
        /** 得到光标开始和结束位置 ,超过最大数后记录刚超出的数字索引进行控制 */  
        editStart = videoDetailsFilmCriticEdit.getSelectionStart();  
        editEnd = videoDetailsFilmCriticEdit.getSelectionEnd();  
        Logger.out("post:" + inputText.length()) ; 
        // Example: when inputText holds 301 characters, the toast shows and the span from one
        // before the selection start to the selection end is deleted, which removes the character
        // behind a plain cursor.
        if (inputText.length() > 300) {  
            ToastUtil.showShort(context, "已超出输入范围");
            s.delete(editStart - 1, editEnd);  
            // The selection start is kept because rewriting the text moves the cursor.
            int tempSelection = editStart;  
            // setText runs the watcher callbacks again, so inputText is refreshed before the next
            // length check.
            videoDetailsFilmCriticEdit.setText(s);  
            videoDetailsFilmCriticEdit.setSelection(tempSelection);  
        }  
    }  
  
    @Override  
    public void beforeTextChanged(CharSequence s, int start, int count,  
            int after) {  
        /** 得到输入字符串改变前的数据 */  
        inputText = s;  
        Logger.out("beforeTextChanged");
    }  
  
    @Override  
    public void onTextChanged(CharSequence s, int start, int before,  
            int count) {  
        /** 得到改变字符串之后的数据 */  
    	Logger.out("post:" + s) ; 
	} 
    
    /**
     * The loop only finds whether a newline exists, scanning from the end. replace then removes
     * every newline, not just that one, so "a\nb\n" becomes "ab", and a string with none comes
     * back unchanged.
     */
    private String cancelString(String str) {
		for (int i = str.length(); i > 0; i--) {
			if (str.subSequence(i - 1, i).toString().equals("\n")) {
				str = str.replace(str.subSequence(i - 1, i).toString(), "");
				break;
			}
		}
		return str;
	}
    
	private void addComment(String videoId,String columnType,String content){
	    
	}
	
	private void addReply(String videoId,String commendId, String content) {
       
	}
}
