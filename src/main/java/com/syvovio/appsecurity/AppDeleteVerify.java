/*
 * Allows deletion of a package only when its name appears as a whole line in a fixed list file.
 * Each call rereads the file from the top, and nothing is cached between calls.
 */
package com.syvovio.appsecurity;

import android.content.Context;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;

public class AppDeleteVerify {

	private Context ctx=null;
	private final String TAG="AppDeleteVerify:";
	
	public AppDeleteVerify(Context context){
		ctx = context;
	}
	private final String PRE_INSTALLEDAPP_PACKAGES = "/perm/preapp/packages";
	
	public boolean getDeleteAllowStatus(String pkgName){
		boolean deleteAllow = false;
		
		if(!deleteAllow){
		    try{
			  BufferedReader reader=new BufferedReader(new FileReader(PRE_INSTALLEDAPP_PACKAGES));
		      String pkgPath = null;
		      // Deletion is allowed only for packages listed in the preinstalled list
		      while((pkgPath = reader.readLine()) != null)
		      {
		    	  // The match is exact and case-sensitive, so a line with extra spaces or
		    	  // different case does not count.
		    	  if(pkgName.equals(pkgPath)){
		    		  deleteAllow = true;
		    		  break;
		    	  }	 
  		      }
		    }catch(FileNotFoundException  e){
		    	// If the list file is missing or reading fails, the result stays false and
		    	// deletion is refused.
		    	e.printStackTrace();
		    }catch (Exception e){
		    }
		}
	    return deleteAllow;		
	}

}
