/*
 * Builds the emoji picker pages for an EditText. A static table of code points is turned into
 * strings and sliced into pages of COLUMNS × maxItem entries, each shown by a GridView of
 * TextViews. Tapping a cell calls insert, which writes the emoji into the bound EditText at its
 * selection.
 */
package com.zenreren.jukandian.widget.emoji;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情数据源: 把 Unicode 表情分成若干页, 每页一个表格, 点一个表情就插入到输入框的光标处.
 */
public class EmoJiHelper {

    // 每行表情个数
    private static final int COLUMNS = 7;

    // 表情的 Unicode 码点
    private static final int[] EMOJI_CODES = buildCodes();

    /**
     * Rows per page; with COLUMNS fixed at 7, it sets how many emoji each page holds.
     */
    private final int maxItem;
    private final Context context;
    private final EditText editText;

    /**
     * @param maxItem  每页的行数
     * @param editText 表情插入的输入框
     */
    public EmoJiHelper(int maxItem, Context context, EditText editText) {
        this.maxItem = maxItem;
        this.context = context;
        this.editText = editText;
    }

    /**
     * Joins the contiguous range 0x1F600 to 0x1F637 (56 entries) with the seven extras, 63 in
     * total, so n ends exactly at the array length.
     */
    private static int[] buildCodes() {
        int[] extra = {0x1F44D, 0x1F44F, 0x1F64F, 0x1F4AA, 0x2764, 0x1F525, 0x1F389};
        int[] codes = new int[0x1F637 - 0x1F600 + 1 + extra.length];
        int n = 0;
        for (int c = 0x1F600; c <= 0x1F637; c++) {
            codes[n++] = c;
        }
        for (int c : extra) {
            codes[n++] = c;
        }
        return codes;
    }

    /**
     * 每页一个 GridView, 页数由表情总数和每页个数决定.
     */
    public List<View> getPagers() {
        List<String> all = new ArrayList<>();
        for (int code : EMOJI_CODES) {
            // Character.toChars yields a surrogate pair for code points above 0xFFFF and a single
            // char for 0x2764.
            all.add(new String(Character.toChars(code)));
        }
        // With maxItem 3 each page holds 21 emoji, giving exactly 3 pages; with maxItem 4 each
        // holds 28, so the pages hold 28, 28 and 7.
        int pageSize = COLUMNS * maxItem;
        List<View> pagers = new ArrayList<>();
        for (int start = 0; start < all.size(); start += pageSize) {
            // Math.min trims the last slice; subList returns a view backed by the local list,
            // which is not changed afterwards.
            pagers.add(createPage(all.subList(start, Math.min(start + pageSize, all.size()))));
        }
        return pagers;
    }

    private View createPage(final List<String> emojis) {
        GridView grid = new GridView(context);
        grid.setNumColumns(COLUMNS);
        grid.setGravity(Gravity.CENTER);
        grid.setSelector(android.R.color.transparent);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return emojis.size();
            }

            @Override
            public Object getItem(int position) {
                return emojis.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The grid passes back a recycled cell as convertView, so setup runs only for new
                // cells while the text is rebound every time.
                TextView cell = (TextView) convertView;
                if (cell == null) {
                    cell = new TextView(context);
                    cell.setGravity(Gravity.CENTER);
                    cell.setTextSize(24);
                    int pad = (int) (6 * context.getResources().getDisplayMetrics().density);
                    cell.setPadding(0, pad, 0, pad);
                }
                cell.setText(emojis.get(position));
                return cell;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                insert(emojis.get(position));
            }
        });
        return grid;
    }

    // 替换选中的文字, 没有光标时接在末尾
    private void insert(String emoji) {
        int start = editText.getSelectionStart();
        int end = editText.getSelectionEnd();
        if (start < 0 || end < 0) {
            start = end = editText.length();
        }
        // min and max put the bounds in order because a selection made backwards reports a start
        // after its end.
        editText.getText().replace(Math.min(start, end), Math.max(start, end), emoji);
    }
}
