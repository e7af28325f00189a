/*
 * Shows a grid of the sizes stored in the length table of city.db and reports the tapped size with
 * its code. The table is read once in the constructor into a size-to-code map, whose keys fill the
 * grid. A tap looks up the code, passes both values to the callback if one is set, and dismisses
 * the dialog. The title bar's left button also dismisses it.
 */
package com.jalvalio.android.view;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.jalvalio.android.R;
import com.jalvalio.android.utils.AssetsDatabaseManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class PickSizeDLG extends Dialog
{
    
    private GridView mGV;
    
    private ArrayList<String> mListData;
    
    private SQLiteDatabase mDB;
    
    /**
     * Keyed by size text in ascending code order. A size that appears twice keeps only its last
     * code and fills one grid cell.
     */
    private LinkedHashMap<String, String> mMapData;
    
    private ArrayAdapter<String> mAdapter;
    
    private PSDCallBack mCallBack;
    
    public PickSizeDLG(Context context)
    {
        super(context, R.style.custom_dlg);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_size_gridview, null);
        setContentView(view);
        new CBarView(view, new CBarView.OnClickListener()
        {
            @Override
            public void onLeftClick()
            {
                dismiss();
            }
        });
        AssetsDatabaseManager.initManager(getContext().getApplicationContext());
        mDB = AssetsDatabaseManager.getManager().getDatabase("city.db");
        
        // Loaded before the adapter is built, because the list is filled from its keys only once.
        // Later changes to the table do not appear in the grid.
        mMapData = query();
        
        mGV = (GridView)findViewById(R.id.gridview);
        mListData = new ArrayList<String>();
        mListData.addAll(mMapData.keySet());
        mAdapter = new ArrayAdapter<String>(getContext(), R.layout.textview2, R.id.textview, mListData);
        mGV.setAdapter(mAdapter);
        mGV.setChoiceMode(GridView.CHOICE_MODE_SINGLE);
        mGV.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // The position indexes mListData, which holds the map's keys in the same order.
                String size = mListData.get(position);
                String code = mMapData.get(size);
                if(mCallBack != null)
                {
                    mCallBack.onPickSize(size, code);
                }
                dismiss();
            }
        });
    }
    
    private LinkedHashMap<String, String> query()
    {
        LinkedHashMap<String, String> data = new LinkedHashMap<String, String>();
        Cursor cursor = mDB.query("length", new String[]{"code", "size"}, null, null, null, null, "code asc");
        String code = null;
        String size = null;
        while(cursor.moveToNext())
        {
            code = cursor.getString(0);
            size = cursor.getString(1);
            data.put(size, code);
        }
        cursor.close();
        return data;
    }
    
    /**
     * Looks for an exact size match and returns the first code in ascending order, or null when no
     * row has that size.
     */
    public String queryCodeByValue(String value)
    {
        String code = null;
        Cursor cursor = mDB.query("length", new String[]{"code", "size"}, "size = ?", new String[]{value}, null, null, "code asc");
        if(cursor.moveToNext())
        {
            code = cursor.getString(0);
        }
        cursor.close();
        return code;
    }
    
    public void setPSDCallBack(PSDCallBack callBack)
    {
        mCallBack = callBack;
    }
    
    public static interface PSDCallBack
    {
        void onPickSize(String size, String code);
    }
    
}
