/*
 * Shows a dialog of region names read from the city table of the bundled city.db and lets the user
 * drill down from top-level entries to child regions, or search by name. Each list comes from a
 * query into mMapData, a label-to-code map whose keys update() copies into the adapter's list. A
 * click looks the label up in that map to get the code. mSelect tracks the code whose children are
 * shown, with "0" meaning the top level. A pick ends when the clicked code has no children or is
 * at the level that the constructor's flag allows, and the result then goes to the callback.
 */
package com.jalvalio.android.view;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvalio.android.R;
import com.jalvalio.android.activity.PublishGoodsActivity;
import com.jalvalio.android.utils.AssetsDatabaseManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class PickAreaDLG
{

    private Context mContext;

    private View mView;

    private GridView mGV;

    private ArrayAdapter<String> mAdapter;

    private List<String> mListData;

    /**
     * Maps each displayed label to its region code. Insertion order is the display order, and a
     * repeated label keeps only the last code.
     */
    private LinkedHashMap<String, String> mMapData;

    private SQLiteDatabase mDB;

    private Dialog mDialog;

    private Button mReturnBtn;

    private TextView mTitleView;

    /**
     * Code whose children are listed, or "0" at the top level. Both the return button and the item
     * click branch on it.
     */
    private String mSelect;
    
    private EditText mSearch;
    
    /**
     * 回调
     */
    private PADCallBack mCallBack;
    
    /**
     * 省
     */
    private String province;
    
    /**
     * flag picks the level at which a click ends the pick. With 1 it stops at codes whose last
     * four characters are 0000. With 2 it stops at codes ending in 00 but not 0000. With any other
     * value it drills down until a code has no children.
     */
    public PickAreaDLG(Context context, final int flag)
    {
        mContext = context;
        AssetsDatabaseManager.initManager(context.getApplicationContext());
        mDB = AssetsDatabaseManager.getManager().getDatabase("city.db");
        
        mView = LayoutInflater.from(context).inflate(R.layout.view_address_gridview, null);
        mTitleView = (TextView)mView.findViewById(R.id.title);
        mReturnBtn = (Button)mView.findViewById(R.id.leftBtn);
        mReturnBtn.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View arg0)
            {
                // At the top level there is nothing to go back to, so the button closes the
                // dialog.
                if("0".equals(mSelect)){
                    mDialog.dismiss();
                }else{
                    back();
                }
            }
        });
        
        mDialog = new Dialog(mContext, R.style.custom_dlg);
        mDialog.setContentView(mView);
        
        mGV = (GridView)mView.findViewById(R.id.gridview);
        mGV.setChoiceMode(GridView.CHOICE_MODE_SINGLE);
        mListData = new ArrayList<String>();
        mAdapter = new ArrayAdapter<String>(context, R.layout.textview, R.id.textview, mListData);
        mGV.setAdapter(mAdapter);
		
        //搜索
        mSearch = (EditText)mView.findViewById(R.id.search_tv);
        mView.findViewById(R.id.search_b).setOnClickListener(new View.OnClickListener() {
			
			@Override
            public void onClick(View v) {
				
				String queryName = mSearch.getText().toString();
				// Rejects an empty query, or one that is exactly 县 or 市. queryByName wraps the
				// text in % wildcards for a substring match.
				if(TextUtils.isEmpty(queryName) || "县".equals(queryName) || "市".equals(queryName)){
					Toast.makeText(mContext, "查询条件不能为市县或为空", Toast.LENGTH_SHORT).show();
					return;
				}
				
				// Search results are labelled parent-child, so they are shown one per row. The
				// drill-down branch sets three columns again.
				mGV.setNumColumns(1);
				mMapData = queryByName(queryName);
	            update();
            }
		});
		
		mGV.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
            	// count numbers the clicks since the last pick or back. A drill-down name is
            	// stored as province only when count is 1.
            	count++;
            	mSearch.setText("");
                String select = (String)parent.getAdapter().getItem(position);
                Log.i("xzw", select);
                String selectCode = mMapData.get(select);
                // Children of the clicked code. An empty map means the code has no children, so
                // the click finishes the pick.
                LinkedHashMap<String, String> map = queryByCode(selectCode);
                
                boolean canSelect = false;
                switch (flag) {
				case 1:
					// Example: for code 110000, substring(2, 6) is 0000, so with flag 1 the click
					// picks it instead of drilling down.
					canSelect = selectCode.substring(2, 6).equals("0000");
					break;
				case 2:
					// Example: for 110100, substring(4, 6) is 00 and substring(2, 6) is 0100, so
					// flag 2 picks it. For 110000, substring(2, 6) is 0000, so it drills down
					// instead.
					canSelect = selectCode.substring(4, 6).equals("00") && !selectCode.substring(2, 6).equals("0000");
					break;
				}
                
                // Drills down only when the code has children, differs from the code already
                // listed, and the flag does not stop at this level.
                if(map.size() > 0 && mSelect != selectCode && !canSelect)
                {
                    mSelect = selectCode;
                    // The clicked entry goes in first, above its children, so the user can still
                    // choose the parent itself. Tapping it again yields the code already held in
                    // mSelect, so the click falls through to the pick.
                    mMapData = new LinkedHashMap<String, String>();
                    if (count == 1) {
						province = select;
					}
                    mMapData.put(select, selectCode);
                    mMapData.putAll(map);
                    mGV.setNumColumns(3);
                    update();
                }
                else
                {
                	// Resets the click count so that the next drill-down records province again.
                	count = 0;
                	if(mCallBack != null){
                		// A click that picks at once leaves province unchanged, so it may hold an
                		// earlier value or null.
                		mCallBack.onPickArea(selectCode, select, province);
                	}
                    mDialog.dismiss();
                }
            }
        });
        
    }

    private int count;

	/**
	 * 显示
	 */
    public void show()
    {
        // The title follows a static mode on PublishGoodsActivity, with separate text for 1, for 2
        // and for any other value.
        if(PublishGoodsActivity.mType == 1)
        {
            mTitleView.setText("始发地");
        }
        else if(PublishGoodsActivity.mType == 2)
        {
            mTitleView.setText("目的地");
        }
        else
        {
            mTitleView.setText("全国");
        }
        
        // Every show starts at the top level, listing the rows whose pcode is "0", and clears any
        // search text.
        mSelect = "0";
        mSearch.setText("");
        mGV.setNumColumns(3);
        mMapData = queryByCode(mSelect);
        
        mDialog.show();
        update();
    }
    
    /**
     * 更新数据
     */
    private void update()
    {
        // mListData is the adapter's backing list, so it is refilled in place and the adapter is
        // notified, rather than the list being replaced.
        mListData.clear();
        mListData.addAll(mMapData.keySet());
        mAdapter.notifyDataSetChanged();
    }
    
    /**
     * 检查父节点
     * @param code
     */
    private String queryParentCode(String code)
    {
        // Returns the pcode of the first row with this code, or null when no row matches.
        String pcode = null;
        Cursor cursor = mDB.query("city", new String[]{"pcode"}, "code =?", new String[]{code}, null, null, null);
        if(cursor.moveToNext())
        {
            pcode = cursor.getString(0);
        }
        cursor.close();
        return pcode;
    }
    
    public void setPADCallBack(PADCallBack callBack){
    	mCallBack = callBack;
    }
    
    /**
     * pick area是回调接口
     */
    public static interface PADCallBack {
    	
    	/**
    	 * 
    	 * @param code 区域CODE
    	 * @param name 区域名称
    	 * @param province 省
    	 */
    	void onPickArea(String code, String name, String province);
    }
    /**
     * Returns the name of the first row whose code matches, or null if none does. Unlike the grid
     * lists, this name is not trimmed.
     */
    public String queryNameByCode(String code)
    {
    	String name = null;
    	Cursor cursor = mDB.query("city", new String[]{"code", "name"}, "code = ?", new String[]{code}, null, null, "code asc");
    	if(cursor.moveToNext())
        {
    		name = cursor.getString(1);
        }
    	cursor.close();
    	return name;
    }
    
    /**
     * 后退
     */
    private void back()
    {
        // Moves up one level. mSelect becomes the parent of the current code, or "0" when there is
        // none, and the grid lists that parent's children.
        String parentCode = queryParentCode(mSelect);
        mGV.setNumColumns(3);
        if(parentCode != null)
        {
        	// count is reset on both branches so that the next drill-down stores province again.
        	count = 0;
            mSelect = parentCode;
        }
        else
        {
        	count = 0;
            mSelect = "0";
        }
        
        mMapData = queryByCode(parentCode);
        update();
    }
    
    private LinkedHashMap<String, String> queryByName(String queryName){

    	LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
    	
    	// The self-join pairs each matching row with its parent row, so rows with no parent row in
    	// the table are left out of the results.
    	Cursor cursor = mDB.rawQuery(
    			"select son.[code],son.[name],parent.[name] from city as son,city as parent where son.[pcode] = parent.[code] and son.[name] like ?",
    			new String[]{"%" + queryName + "%"});
        
        while(cursor.moveToNext())
        {
            String code = cursor.getString(0);
            String name = cursor.getString(1);
            String pname = cursor.getString(2);
            if (pname != null) {
            	// Labels read parent-child: a child named B under A shows as A-B. Identical labels
            	// overwrite each other, keeping the last code.
            	map.put(pname.trim() + "-" +name.trim(), code.trim());
			} else {
				map.put(name.trim(), code.trim());
			}
        }
        cursor.close();
        
        return map;
    }
    
    /**
     * 根据父节点码查询子节点
     * @param parentCode
     * @return
     */
    private LinkedHashMap<String, String> queryByCode(String parentCode)
    {
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        // Children come out in ascending code order, and the LinkedHashMap keeps that order for
        // display.
        Cursor cursor = mDB.query("city", new String[]{"code", "name"}, "pcode = ?", new String[]{parentCode}, null, null, "code asc");
        String code = null;
        String name = null;
        while(cursor.moveToNext())
        {
            code = cursor.getString(cursor.getColumnIndex("code"));
            name = cursor.getString(cursor.getColumnIndex("name"));
            // Rows without a name are skipped. Names and codes are trimmed before use as key and
            // value.
            if(name != null)
            {
                map.put(name.trim(), code.trim());
            }
        }
        cursor.close();
        
        return map;
    }
    
}
