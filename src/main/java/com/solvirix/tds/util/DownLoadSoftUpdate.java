/*
 * Checks a server for a newer app version, offers to download it, and tracks the download in a
 * status-bar notification. checkUpdateDown fetches version XML in the background, parses it into
 * versionInfos and posts NEW_UPDATE or NEW_UPDATED to the handler, optionally showing a
 * confirmation dialog. Accepting the dialog builds the notification and starts a thread that
 * streams the APK to a fixed file, posting progress, speed and result messages back to the
 * handler, which edits the shared RemoteViews. createNotification must run before any download
 * message is handled, and updateFlag must be set before the download ends.
 */
package com.solvirix.tds.util;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.RemoteViews;

import com.solvirix.tds.R;
import com.solvirix.tds.activity.HomeActivity;
import com.solvirix.tds.activity.MyAboutUpdateActivity;
import com.solvirix.tds.async.AsyncGetTask;
import com.solvirix.tds.constants.Constants;
import com.solvirix.tds.entitys.VersionInfo;
import com.solvirix.tds.inter.Inter;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class DownLoadSoftUpdate {
	private static final int BACK_CHECK_UPDATE_FLAG = 66;
	/**
	 * Message codes sent to the handler; each value selects one branch of handleMessage.
	 */
	private static final int DOWN_ERROR = 20;  
	private static final int DOWN_OK = 21;  
	private static final int REF_PROGRESS = 33;
	private static final int REF_SPEED = 55;
	private static final int NEW_UPDATE = 22; 
	private static final int NEW_UPDATED = 44; 
	/**
	 * 15000 ms, used as both the connect timeout and the read timeout.
	 */
	private static final int TIMEOUT = 10 * 1500;
	private Context mContext;
	private NotificationManager notificationManager;  
	private Notification notification; 
	private RemoteViews contentView;
	private Intent updateIntent;
	private PendingIntent pendingIntent;
	/**
	 * Set by the download thread after a successful transfer; the REF_PROGRESS branch checks it to
	 * cancel the progress notification.
	 */
	protected boolean flagOk = false;
	/**
	 * Result of the last successful version check; the download thread reads its URL and the
	 * handler reads its version, so both need a check to have finished first.
	 */
	private VersionInfo versionInfos;
	/**
	 * Single target file for every download; each download overwrites it, and NEW_UPDATE tests
	 * whether it exists.
	 */
	private String path = "";
	/**
	 * CancelNotification cancels id 0 literally, so it only matches while this stays 0.
	 */
	private int notification_id = 0;
	
	//当前版本
	private String localVersion = "";
	/**
	 * The DOWN_OK and DOWN_ERROR branches call this without a null test, so it must be set before
	 * a download finishes.
	 */
	public  CheckUpdateFlag updateFlag; 
	 
	/**
	 * onCheckUpdate reports whether the server offers a version not yet downloaded; onDownload
	 * reports the download result, or true when a matching APK is already on disk.
	 */
	public interface CheckUpdateFlag { 
		void onCheckUpdate(boolean isNeedUpdate);
		void onDownload(boolean isNeedUpdate);
	} 
	
	
	/**
	 * Caches the installed version and builds the APK path once; both are reused by later checks
	 * and downloads.
	 */
	public DownLoadSoftUpdate(Context mContext) {
		super();
		this.mContext = mContext;
		this.localVersion = AttriExtractor.getClientVersionCode(mContext);
		path = FileUtil.getFilePath(mContext) + File.separator +  "SolviRix_New.apk";
	}
	
	public void CancelNotification(){
		NotificationManager mNM = (NotificationManager) mContext.getSystemService(mContext.NOTIFICATION_SERVICE);
		mNM.cancel(0); 
	} 
	
	public void setUpdateFlag(CheckUpdateFlag updateFlag) {
		this.updateFlag = updateFlag;
	}


	/**
	 * Runs the transfer off the main thread and turns its byte count into DOWN_OK or DOWN_ERROR.
	 * Any count above zero counts as success; a 404, an exception or an empty body all give zero.
	 */
	private void downLoadThread(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				long downloadCount = downloadUpdateFile(versionInfos.getUrl(), new File(path));  
	             Message message = new Message();  
	             if(downloadCount > 0){   
	            	 flagOk =true;
	                 message.what = DOWN_OK;  
	                 handler.sendMessage(message);  
	             }else{  
	                 //下载失败  
	                 message.what = DOWN_ERROR;  
	                 handler.sendMessage(message);  
	             }  
				
			}
		}).start();
	}

	/**
	 * The positive button creates the notification before starting the download thread, because
	 * handler messages from that thread update contentView and notificationManager, which only
	 * exist afterwards.
	 */
	public void showDialog(String msg){
		AlertDialog.Builder mylert = new AlertDialog.Builder(mContext);
		mylert.setTitle(AttriExtractor.getResData(mContext, R.string.discover_new_version)).setMessage(msg).setPositiveButton(
				AttriExtractor.getResData(mContext, R.string.doing_update), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						createNotification();
						downLoadThread(); //下载线程
					}
				}).setNegativeButton(
				AttriExtractor.getResData(mContext, R.string.next_update), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					} 
				}); 
		AlertDialog alert = mylert.create();
		alert.show();
	}
	
	
	/**
	 * 创建通知  
	 */
	private void createNotification() {
		notificationManager = (NotificationManager) mContext.getSystemService(android.content.Context.NOTIFICATION_SERVICE); 
		notification = new Notification();  
		notification.icon = R.drawable.dts_logo;
		notification.tickerText = AttriExtractor.getResData(mContext, R.string.tao_tv_update);
		contentView = new RemoteViews(mContext.getPackageName(), R.layout.check_version_notification_main);
		contentView.setTextViewText(R.id.check_version_notification_title, AttriExtractor.getResData(mContext, R.string.downloading));
		contentView.setTextViewText(R.id.check_version_notification_percent, "0%");
		contentView.setTextViewText(R.id.check_version_notification_speed, "");
		// Maximum 100 so that the percent values sent in REF_PROGRESS map directly onto the bar.
		contentView.setProgressBar(R.id.check_version_notification_progress, 100, 0, false);
		notification.contentView = contentView;    
		updateIntent = new Intent(mContext,HomeActivity.class);  
		updateIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);  
		// Tapping the in-progress notification brings HomeActivity forward;
		// FLAG_ACTIVITY_SINGLE_TOP reuses it if it is already on top.
		pendingIntent = PendingIntent.getActivity(mContext, 0, updateIntent, 0);  
		notification.contentIntent = pendingIntent;  
	    
		notificationManager.notify(notification_id, notification);
	}
	
	
  /**
   * Shared between the download loop and the speed threads, hence atomic: the loop adds bytes, and
   * each speed thread reads and resets both values to measure one window.
   */
  private final AtomicLong startTime = new AtomicLong();  
  private final AtomicInteger compeletesize = new AtomicInteger();   
    
   /**
    * Returns the number of bytes written, or 0 when the file is null, the server answers 404, or
    * any exception occurs; the partial file is left in place in those cases.
    */
   private long downloadUpdateFile(String down_url, File file) {      
       int totalSize;//更新包文件大小      
       int downloadCount = 0;//已经下载好的大小      
       int updateCount = 0;//已通知的下载进度百分比      
       int down_step = 5;//提示step   
       if(file==null){      
           return 0;  
       }   
       HttpURLConnection httpConnection = null;
       InputStream is = null;
       OutputStream os = null;
       try {    
           URL url = new URL(down_url);      
           httpConnection = (HttpURLConnection) url.      
           openConnection();      
 	       httpConnection.setConnectTimeout(TIMEOUT);
 	       httpConnection.setReadTimeout(TIMEOUT);
           totalSize = httpConnection.getContentLength();      
           if (httpConnection.getResponseCode() == 404) {      
              return 0;
           }
           is  = httpConnection.getInputStream();
           // Append is false, so an earlier APK at the same path is replaced from the first byte.
           os = new FileOutputStream(file, false);// boolean append, false覆盖 
           int buffer = 1024;      
           int readsize = 0;
           byte[] buf = new byte[buffer]; 
	       startTime.set(System.currentTimeMillis());  
           while ((readsize = is.read(buf)) != -1) {      
               os.write(buf, 0, readsize);      
               downloadCount += readsize;//时时获取下载到的大小   
			   compeletesize.addAndGet(readsize);  
               // The first chunk always reports 5%; after that a step is reported when the real
               // percent reaches the next multiple of 5. With totalSize 1000, reading to 100 bytes
               // gives 10-5=5 >= 5, so updateCount becomes 10. At most one step is reported per
               // read.
               if (updateCount == 0 || (downloadCount*100L/totalSize - down_step) >= updateCount){      
            	   updateCount += down_step;      
                   Message message = new Message();  
                   message.arg1=updateCount;    
                   message.what=REF_PROGRESS;  
                   handler.sendMessage(message); 
				   // Each progress step starts a thread that waits a second, then measures speed
				   // over the window since the previous measurement and posts it as REF_SPEED.
				   new Thread(new Runnable() { 
					@Override
					public void run() {
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						long end = System.currentTimeMillis();
						// getAndSet both measures the elapsed time and starts the next window at
						// this moment.
						long elapsed = end - startTime.getAndSet(end);
						// Keeps the division below from dividing by zero when two measurements
						// land in the same millisecond.
						if (elapsed == 0) {
							elapsed = 1;
						}
						// Bytes per millisecond, shown as kb/s. For 250000 bytes over 1000 ms the
						// result is 250, giving "250kb/s".
						long speed = compeletesize.getAndSet(0) / elapsed;  
						Message message = new Message();	 		
						if(  ((int)speed) > 1000){
							String speedText ="";
							// Above 1000 the value is shown in M/s with one decimal and capped at
							// 5.0. Speed 2500 gives 2.5*10=25, rounded and divided by 10, so
							// "2.5M/s". Speed 7000 exceeds 5, so it becomes 50/10.0, "5.0M/s".
							speedText = ""+ Math.round( speed * 1.0f /1000 >5? 50 *1.0f : speed * 1.0f / 1000 *10)/10.0+"M/s";
							message.obj = speedText;
						}else{
							message.obj = speed+"kb/s";
						}
					 										
						message.what=REF_SPEED;  
						handler.sendMessage(message); 
					}
				}).start();                

               }      
           }      
           if (httpConnection != null) {      
              httpConnection.disconnect();      
           }      
           is.close();      
           os.close();      
       } catch (Exception e) {      
    	   e.printStackTrace();      
    	   // The streams are closed here as well because the success path's close calls are
    	   // skipped when an exception is thrown.
    	   try {
    		   if (os != null) os.close();
    		   if (is != null) is.close();
    	   } catch (IOException e1) {
    		   e1.printStackTrace();
    	   }
    	   if (httpConnection != null) httpConnection.disconnect();
           return 0;      
       }      
       return downloadCount;      
    } 
   
   
  
   
   /**
    * Entity expansion is turned off and DOCTYPE declarations are rejected where the parser
    * supports that feature; when it does not, parsing continues with default settings.
    */
   public VersionInfo parseVersionXML(InputStream localInputStream) throws ParserConfigurationException, SAXException, IOException{ 
       DocumentBuilderFactory objDocumentBuilderFactory  = DocumentBuilderFactory.newInstance();  
       //禁止展开实体和DOCTYPE声明，防止外部实体注入
       objDocumentBuilderFactory.setExpandEntityReferences(false);
       try {
           objDocumentBuilderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
       } catch (ParserConfigurationException e) {
           //解析器不支持该特性时按默认方式解析
       }
       DocumentBuilder objDocumentBuilder = objDocumentBuilderFactory.newDocumentBuilder();  
       Document document  = objDocumentBuilder.parse(localInputStream);  
       Element localElement = document.getDocumentElement();  
       return parseVerXML(localElement); 
   }  
   
   /**
    * Uses only the first upgrade element found anywhere under the root and copies its attributes
    * into a new VersionInfo. Returns null when no such element exists; absent attributes come back
    * from getAttribute as empty strings.
    */
   public VersionInfo parseVerXML(Element localElement){
	   VersionInfo  info= null; 
	   NodeList verNode = localElement.getElementsByTagName("upgrade");
	   if(verNode!= null){
		   Node node  = verNode.item(0);
		   if (node != null && node.getNodeType() == Node.ELEMENT_NODE) {  
               Element item = (Element) node;  
               if (item != null){   //changes="changes" newversion="newversion" type="type" url="url"/>
            	   try {
            		   info = new VersionInfo();
            		   info.setChanges(item.getAttribute("changes"));
               		   info.setNewVersion(item.getAttribute("newversion"));
               		   info.setType(item.getAttribute("type"));
               		   info.setUrl(item.getAttribute("url"));
               		   info.setContents(item.getAttribute("contents"));
                	} catch (Exception e) {
                		e.printStackTrace();
                	}
                }
		   }
	   }
	   return info; 
   }  
	    
   
   	/**
   	 * Created with no explicit Looper, so it runs on the looper of the thread that constructs this
   	 * object. Every notification update happens here, not on the download thread.
   	 */
   	private final Handler handler = new Handler() {  
	    @Override  
	    public void handleMessage(Message msg) {   
		    switch (msg.what) {  
		    // Updates both the percent text and the bar. If the download has already finished, the
		    // progress notification is cancelled; DOWN_OK then posts the install notification
		    // under the same id.
		    case REF_PROGRESS:
	    		contentView.setTextViewText(R.id.check_version_notification_percent, msg.arg1+"%");
	    		contentView.setProgressBar(R.id.check_version_notification_progress, 100,msg.arg1, false);
	    		notification.contentView = contentView;
	    		notificationManager.notify(notification_id, notification);
	    		if(flagOk){
		 			NotificationManager mNM = notificationManager;
		 			mNM.cancel(notification_id); 
				}
	    		break;
	    	case REF_SPEED:
	    		contentView.setTextViewText(R.id.check_version_notification_speed, (String) msg.obj);
	    		notificationManager.notify(notification_id, notification);
	    		break;
	    	// Stores the downloaded version so that a later NEW_UPDATE can recognise the APK
	    	// already on disk and skip a new download.
	    	case DOWN_OK:
	    		SharedPreferencesUtils.put(mContext, "SDCard_Version", versionInfos.getNewVersion());
	    		updateFlag.onDownload(true); 
	    		installApkNotification();
	    		break; 
	    	// Reports the failure and replaces the progress notification with one that opens the
	    	// update screen.
	    	case DOWN_ERROR:
	    		updateFlag.onDownload(false);
	    		resumeDownLoad();
	    		break;  
	    	case NEW_UPDATE:  //has Ungrade
	    		if (updateFlag != null) {
	    			String  downloadedVersion =  (String)SharedPreferencesUtils.get(mContext, "SDCard_Version", "");  
	    			File file =  new File(path);
	    			// Example: installed "5", stored "6", server offers "6" and the file exists,
	    			// so onDownload(true). If the server offers "7" instead, onCheckUpdate(true)
	    			// asks for a new download.
	    			if(!StringUtils.isEmpty(downloadedVersion) && !downloadedVersion.equals(getLocalVersion()) &&file.exists() &&  downloadedVersion.equals(versionInfos.getNewVersion())){ 
		 	    		updateFlag.onDownload(true);
		 	    	}else {
		 	    		//未下载
		 	    		updateFlag.onCheckUpdate(true); 
		 	    	}
				}
			    break; 	
	    	case NEW_UPDATED:
	    		if (updateFlag != null) {
	    			updateFlag.onCheckUpdate(false); 
	    		} 
	    		break;
	    	default: 
	    		break;
		    } 
	    }  
    };  
	  
   
	    //获取版本信息
	    public String getLocalVersion() { 
	    	// Reads the version again only while the cached value is empty.
	    	if (StringUtils.isEmpty(localVersion)) {
	    		localVersion = AttriExtractor.getClientVersionCode(mContext);
			}
	    	return localVersion;
	    }  
	    
	    /**
	     * Fetches the version XML for the installed version on a background executor. The result
	     * is parsed into versionInfos and routed to the handler, and it may also show the update
	     * dialog.
	     */
	    public void checkUpdateDown(final boolean isShowDialog){ 
		    String url = URLGenerator.getInstance().getCheckUpdateURL(getLocalVersion()); 
	        AsyncGetTask<String> checkTask = new AsyncGetTask<>(new Inter.OnBack<String>() {

                @Override
                public void onSuccess(String obj) {
                    InputStream inputstream = null;
                    try {
                        inputstream = new ByteArrayInputStream(obj.getBytes("UTF-8"));
                        VersionInfo versionInfo = parseVersionXML(inputstream);
                        // A null result means the response had no upgrade element. The method
                        // returns without posting a message, so the listener hears nothing.
                        if(versionInfo == null){
                            if (inputstream != null) {
                                try {
                                    inputstream.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            return;
                        }
                        versionInfos = versionInfo;
                        String type = versionInfo.getType();
                        // Type "0" or "-1" is posted as NEW_UPDATED; any other type, including
                        // empty, is posted as NEW_UPDATE.
                        if("0".equals(type) || "-1".equals(type)){
                            handler.sendEmptyMessage(NEW_UPDATED);
                        }else{
                            handler.sendEmptyMessage(NEW_UPDATE);
                            // The dialog is only shown when the caller asked for it and the server
                            // gave a non-empty URL. The NEW_UPDATE message is handled later on the
                            // handler's thread.
                            if (versionInfos != null && isShowDialog && !StringUtils.isEmpty(versionInfos.getUrl())) {
                                showDialog(versionInfos.getContents());
                            }
                        }
                    } catch (ParserConfigurationException e) {
                        e.printStackTrace();
                    } catch (SAXException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        if (inputstream != null) {
                            try {
                                inputstream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                // A failed check is silent: no message is posted and the listener is not called.
                @Override
                public void onError(String errorCode, Exception e) {
                }
            }, url, 3, String.class);
			checkTask.executeAsyncTask(Constants.FULL_TASK_EXECUTOR);
	    	
        }
	    
	    
	    /**
	     * Switches the notification to the finished layout and points its tap action at the
	     * package installer for the downloaded file. Requires createNotification to have run
	     * first.
	     */
	    public void installApkNotification() {    
	        notification.tickerText =AttriExtractor.getResData(mContext, R.string.tao_tv_download_success_click_install);
	        notification.icon =R.drawable.dts_logo; 

			contentView = new RemoteViews(mContext.getPackageName(), R.layout.check_version_notification_finish);		
			notification.contentView = contentView;
			contentView.setTextViewText(R.id.check_version_finish_notification_title, AttriExtractor.getResData(mContext, R.string.app_name));
			contentView.setTextViewText(R.id.check_version_finish_notification_percent,  AttriExtractor.getResData(mContext,R.string.download_success_click_install));
			notification.contentView = contentView;
			notification.contentIntent = pendingIntent;	
			Uri uri = Uri.fromFile(new File(path));
			
		    Intent intent = new Intent(Intent.ACTION_VIEW);
	       
			//把数据放到intent中
			intent.setDataAndType(uri, "application/vnd.android.package-archive");
			// Request code 0 matches the earlier PendingIntent; FLAG_UPDATE_CURRENT replaces its
			// extras with this install intent.
			pendingIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			// Auto-cancel makes the notification disappear once the user taps it to install.
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			notification.contentIntent = pendingIntent;	

			notificationManager.notify(notification_id, notification);
	    } 

		
		
		/**
		 * Starts the installer directly for the same fixed path, without a notification.
		 */
		public void installApk() {    
			Uri uri = Uri.fromFile(new File(path));    
			Intent intent = new Intent(Intent.ACTION_VIEW);    
			intent.setDataAndType(uri, "application/vnd.android.package-archive");    
			mContext.startActivity(intent); 
				   
		} 
		
		/**
		 * Replaces the notification so that tapping it opens MyAboutUpdateActivity; relies on the
		 * notification objects that createNotification built.
		 */
		protected void resumeDownLoad(){
			

			//需要添加点击跳转
   			Intent  intent = new Intent(mContext, MyAboutUpdateActivity.class);
   			pendingIntent = PendingIntent.getActivity(mContext, 0, intent, 0); 
   		    contentView = new RemoteViews(mContext.getPackageName(), R.layout.check_version_notification_finish);
			contentView.setTextViewText(R.id.check_version_finish_notification_title, AttriExtractor.getResData(mContext, R.string.app_name));
			contentView.setTextViewText(R.id.check_version_finish_notification_percent,  AttriExtractor.getResData(mContext,R.string.download_error_click_resume));
	   		notification.contentView = contentView;  
			//为这个通知设定即将被激活的Intent，也就是当用户点击它时，会发生这件事
			notification.contentIntent = pendingIntent;	
			 
			notificationManager.notify(notification_id, notification);
		}
}
