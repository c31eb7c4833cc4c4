/*
 * Activity that lists plugins through PluginListAdapter and wires two buttons, one binding a fixed
 * player id and one resetting plugin paths. Any options-menu item queues an UpdateTask on the
 * ExecutorHolder thread pool. reinstallPlugin removes a plugin's files and the data file,
 * registers the plugin again, then marks its newest database row and passes it to PluginRegistry.
 */
package com.zennenex.plugin;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.ListView;

import com.facebook.ads.R;
import com.zennenex.plugin.db.DatabaseManager;
import com.zennenex.plugin.model.PluginInfo;
import com.zennenex.plugin.util.PluginPaths;
import com.zennenex.plugin.util.PluginRegistry;

import java.io.File;
import java.io.IOException;

public class LineFollower extends Activity{
	ListView listView;
	PluginListAdapter listAdapter;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Sent on every creation, before the layout is set, so it needs no view.
		PluginAPI.bindPlayerIdAndUdid(this.getApplicationContext(), "123456");
		setContentView(R.mipmap.ic_ad_choices);
		listView = (ListView) findViewById(com.facebook.R.style.CardView_Dark);
		listAdapter = new PluginListAdapter(this);
		// The adapter starts with no items, so the list stays blank until updateItems supplies
		// some.
		listView.setAdapter(listAdapter);
		
		((Button) findViewById(com.facebook.R.style.CardView)).setOnClickListener(new BindButtonListener(this));
		((Button) findViewById(com.facebook.R.style.Base_CardView)).setOnClickListener(new ResetButtonListener(this));
	}
	
	@Override 
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(com.google.android.gms.R.raw.gtm_analytics, menu);
		return true; 
	} 
	
	@Override 
	public boolean onOptionsItemSelected(MenuItem item) {
		ExecutorHolder executor = ExecutorHolder.getInstance();
		UpdateTask updateTask = new UpdateTask(this);
		executor.threadPool.execute(updateTask);
		// Every menu item triggers the same update; the return value comes from the superclass.
		return super.onOptionsItemSelected(item); 
	} 
	
	void reinstallPlugin(String id, String pluginPkg, String main_version, int sub_version, int category, String pkgName, int download_mode) throws IOException {
		File file = new File(PluginPaths.getPluginDir()+id);
		  // 如果文件存在，则删除它
		  if (file.exists()) {
		   file.delete();
		  }
		  
		  file = new File(PluginPaths.getDataFilePath(this.getApplicationContext()));
		  // 如果文件存在，则删除它
		  if (file.exists()) {
		   file.delete();
		  }
		  
		  deleteFile(new File(PluginPaths.getPluginDir()+pluginPkg));
		  // Registration runs only after the old files are gone; an IOException here propagates
		  // and skips the database steps below.
		  PluginAPI.addLocalPlugin(this.getApplicationContext(), id, main_version, sub_version, category, pkgName, download_mode);
		  	DatabaseManager database = DatabaseManager.getInstance(this.getApplicationContext());
		  	// The status, icon, name and mode set below change only this object, which is then
		  	// handed to PluginRegistry.
		  	PluginInfo pluginInfo = database.getPluginTable().findLatestByPkg(pluginPkg);
		  	pluginInfo.setStatus(1);
		  	pluginInfo.setIconUrl("http://www.99danji.com/uploadfile/2015/0730/20150730032734432.png");
		  	pluginInfo.setGameName("FlappyBird");
		  	pluginInfo.setMode(1);
		  	PluginRegistry.handlePlugin(this.getApplicationContext(), pluginInfo);
	}
	
	/**
	 * Deletes a directory's contents depth-first before the directory itself, because a non-empty
	 * directory cannot be deleted. A missing path only prints a message.
	 */
	private void deleteFile(File file) {
		  if (file.exists()) {                    // 判断文件是否存在
		   if (file.isFile()) {                 // 判断是否是文件
		    file.delete();                         // 删除文件
		   } else if (file.isDirectory()) {            // 否则如果它是一个目录
		    File[] files = file.listFiles();               // 声明目录下所有的文件 files[];  
		    for (int i = 0; i < files.length; i++) {            // 遍历目录下所有的文件
		     deleteFile(files[i]);             // 把每个文件用这个方法进行迭代  
		    }  
		   }  
		   file.delete();                       // 删除文件夹  
		  } else {	  
		   System.out.println("所删除的文件不存在！" + '\n');  
		  }  
	}

}
