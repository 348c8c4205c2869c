/*
 * Keeps an EditText limited to hex digits shown as space-separated pairs. onTextChanged runs
 * first: text that differs from the last formatted string sets formatting and a cursor target, and
 * a non-hex first inserted character removes the whole inserted run through setText.
 * afterTextChanged then rebuilds the spacing and calls setText, which re-enters onTextChanged;
 * that nested call sees the formatted string, places the cursor and clears both flags, so the
 * nested afterTextChanged does nothing.
 */
package com.nortaria.zdtcq.util;

import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.EditText;

public class HexInputWatcher implements TextWatcher {
	private boolean formatting;
	private boolean deleting;
	private String formattedText;
	private int cursorPos;
	private EditText editText;

	public HexInputWatcher(EditText editText) {
		formatting = false;
		deleting = false;
		formattedText = "";
		this.editText = editText;
		this.editText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
	}

	@Override
	public void afterTextChanged(Editable s) {
		try {
			if (formatting) {
				// 去掉字符串空格
				String temp = s.toString();
				temp = temp.replace(" ", "");
				// 填充空格
				int length = temp.length();
				// Spaces go only between pairs: "ABCDEF" (6) gets 2 and becomes "AB CD EF", and
				// "ABCDE" (5) also gets 2 and becomes "AB CD E".
				int number = (length % 2 == 0) ? (length / 2 - 1) : (length / 2);
				StringBuilder stringBuilder = new StringBuilder();
				stringBuilder.append(temp);
				int index = 2;
				for (int i = 0; i < number; i++) {
					stringBuilder.insert(index, " ");
					// Each insert lengthens the text by one, so the next gap is three characters
					// further on.
					index += 3;
				}
				formattedText = stringBuilder.toString();
				editText.setText(stringBuilder);
				editText.setSelection(formattedText.length());
			}
		} catch (Exception e) {
			Log.i("CustomTextWatcher", e.toString());
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int removed, int added) {
		try {
			String temp = s.toString();
			int selectionStart = start;
			if (formattedText.equals(temp)) {
				if (deleting)
					cursorPos--;
				else if (cursorPos >= 1 && temp.length() > (cursorPos - 1) && temp.charAt(cursorPos - 1) == ' ')
					cursorPos++;
				if (cursorPos > formattedText.length())
					editText.setSelection(formattedText.length());
				else
					editText.setSelection(cursorPos);
				formatting = false;
				deleting = false;
			} else {
				formatting = true;
				cursorPos = selectionStart;
				if (added == 0) {// 该情况为删除字符
					// On a deletion, a space just before the cursor is stepped back over.
					if (cursorPos >= 1 && temp.length() > (cursorPos - 1) && temp.charAt(cursorPos - 1) == ' ')
						cursorPos--;
				} else {// 该情况为增加字符
					cursorPos = cursorPos + added;
					String addedStr = temp.substring(selectionStart, selectionStart + added);
					char[] addedChars = addedStr.toCharArray();
					// 只检查新增内容的第一个字符
					char c = addedChars[0];
					
					if(!((c>='0')&&(c<='9'))&&
							!((c>='A')&&(c<='F'))&&
							!((c>='a')&&(c<='f')))
					{
						// Tells the next matching pass to move the cursor back one place.
						deleting = true;
						String result = temp.substring(0, selectionStart);
						result = result+temp.substring(selectionStart+added,temp.length());
						editText.setText(result);
					}
				}
			}
		} catch (Exception e) {
			Log.i("CustomTextWatcher", e.toString());
		}
	}
}
