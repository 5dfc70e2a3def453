/*
 * Finds the tab factory that opens a given application. Factories are discovered once, lazily,
 * through Java's ServiceLoader on the first getAllAppTabTypes call and kept in a static list.
 * mapFactory4App walks that list in order and returns the first factory that accepts the
 * application, so list order decides which factory wins.
 */
package com.mitavio.niis.client.apps;

import com.mitavio.niis.client.ui.tabs.AbstractAppTabFactory;
import com.mitavio.niis.client.ui.tabs.SimpleBrowserTabFactory;
import com.mitavio.niis.model.app.Application;
import com.mitavio.niis.model.app.ApplicationOtherAttr;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ServiceConfigurationError;
import java.util.ServiceLoader;

public class AppClientManager {
	private AppClientManager(){
		
	}
	
	private static AppClientManager manager = null;
	
	private static List<AbstractAppTabFactory> appFactories = null;
	
	public static synchronized AppClientManager getManager(){
		if(manager == null){
			manager = new AppClientManager();
		}
		return manager;
	}
	
	
	private void loadApps(){
		try{
			ServiceLoader<AbstractAppTabFactory> loader = ServiceLoader.load(AbstractAppTabFactory.class);
			appFactories = new ArrayList<AbstractAppTabFactory>();
			Iterator<AbstractAppTabFactory> it = loader.iterator();
			while(it.hasNext()){
				// A provider that fails to load is logged and skipped, so the remaining providers
				// still register.
				try {
					appFactories.add(it.next());
				}catch(Exception | ServiceConfigurationError ex){
					ex.printStackTrace();
				}
			}
			// move the simple browser factory to the end of the list
			int simpleBrowserTabIdx = -1;
			// SimpleBrowserTabFactory is moved to the end so that it is chosen only when no
			// earlier factory fits; if several instances are found, only the last one found is
			// moved.
			for(int i = 0;i<appFactories.size();i++){
				AbstractAppTabFactory fac = appFactories.get(i);
				if(fac.getClass().equals(SimpleBrowserTabFactory.class)){
					simpleBrowserTabIdx = i;
				}
			}
			if(simpleBrowserTabIdx>=0){
				AbstractAppTabFactory simpleBrowserFac = appFactories.remove(simpleBrowserTabIdx);
				appFactories.add(simpleBrowserFac);
			}
		}catch (Exception ex){
			ex.printStackTrace();
		}
	}
	/**
	 * Returns the first factory whose isAppTypeFit holds, or null when none fits.
	 */
	public AbstractAppTabFactory mapFactory4App(Application app){
		for(AbstractAppTabFactory tab:getAllAppTabTypes()){
			if(tab.isAppTypeFit(app)){
				return tab;
			}
		}
		return null;
	}
	private String getWebType(Application app){
		List<ApplicationOtherAttr> attrs = app.getOtherAttrList();
		for(ApplicationOtherAttr attr:attrs){
			if(attr.getKey().equals("webtype")){
				return attr.getValue();
			}
		}
		return null;
	}
	
	public synchronized List<AbstractAppTabFactory> getAllAppTabTypes(){
		// Loading runs only while the list is null; once the list is created it is reused as is,
		// even if some providers failed.
		if(appFactories == null){
			try {
				loadApps();
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}
		return appFactories;
	}
	
}
