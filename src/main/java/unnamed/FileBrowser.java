/*
 * Lets the user walk the device file system to pick a JPEG or PNG image. Roots from the
 * file-system registry are kept with a leading separator and shown as a menu. Each choice comes
 * back through openPath: a name ending in the separator opens the shared FileConnection, or moves
 * it, into that directory. A ".." entry climbs up or returns to the root list, and any other name
 * goes to the midlet as a file URL for image processing. Root changes reported by the registry
 * rebuild the root list and show it again.
 */
package unnamed;

import com.welvoza.mapview.IIYHMIDlet;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.io.file.FileSystemListener;
import javax.microedition.io.file.FileSystemRegistry;
import javax.microedition.lcdui.Image;

public final class FileBrowser implements FileSystemListener {
   private IIYHMIDlet midlet;
   /**
    * Entries of the menu last shown; rebuilt as a new Vector before each listing.
    */
   private Vector items = new Vector();
   private static final Image rootIcon;
   private static final Image folderUpIcon;
   private static final Image folderIcon;
   private static final Image fileIcon;
   private static final String separator;
   /**
    * Registry root names, each prefixed with the separator, so a root "e:/" is stored as "/e:/".
    */
   private Vector roots = new Vector();
   /**
    * One connection moves through all directories; null while the root list is shown, which tells
    * openPath to open a new one.
    */
   private FileConnection connection = null;

   public FileBrowser(IIYHMIDlet midlet) {
      this.midlet = midlet;
      // Registering first lets later root changes reach rootChanged; the first refresh then shows
      // the roots at once.
      FileSystemRegistry.addFileSystemListener(this);
      this.refreshRoots();
   }

   /**
    * The state and root name are ignored; the whole root list is rebuilt and shown.
    */
   public final void rootChanged(int state, String rootName) {
      this.refreshRoots();
   }

   private void showRoots() {
      this.items = new Vector();
      Enumeration rootList = this.roots.elements();

      while(rootList.hasMoreElements()) {
         String root = (String)rootList.nextElement();
         // substring(1) drops the separator added in refreshRoots, so "/e:/" is shown as "e:/" and
         // comes back to openPath still ending in the separator.
         this.items.addElement(new ListItem(root.substring(1), rootIcon, 20));
      }

      // A close error is ignored; the connection is set to null anyway, so the next directory open
      // starts fresh.
      try {
         if(this.connection != null) {
            this.connection.close();
         }
      } catch (IOException e) {
         ;
      }

      this.connection = null;
      this.midlet.showSelectionMenu(this.items);
   }

   /**
    * Receives the text of a chosen menu item. Names other than directories need an open
    * connection, which exists once a directory listing has been shown.
    */
   public final void openPath(String path) {
      String name = path;
      if(path.endsWith(separator)) {
         try {
            if(this.connection == null) {
               this.connection = (FileConnection)Connector.open("file:///" + name, Connector.READ);
               System.out.println(name);
            } else {
               // Later directory names are relative to the current one and move the same
               // connection.
               this.connection.setFileConnection(name);
            }

            // If opening, moving or listing throws an IO or security error, the rest is skipped
            // and the menu on screen stays as it was.
            this.listDirectory();
         } catch (IOException e) {
         } catch (SecurityException e) {
            ;
         }
      } else {
         // Path plus name of the current directory is compared with the stored roots, which carry
         // the same leading separator.
         if(name.equals("..")) {
            // leaving a root directory goes back to the list of roots
            if(this.roots.contains(this.connection.getPath() + this.connection.getName())) {
               this.showRoots();
            } else {
               try {
                  this.connection.setFileConnection("..");
                  this.listDirectory();
               } catch (IOException e) {
                  ;
               }
            }
         } else {
            // Any other name is a file: its URL is the current directory URL with the name
            // appended.
            String url = this.connection.getURL() + name;
            this.midlet.startImageProcessing(url, name);
         }

      }
   }

   /**
    * Builds the menu for the current directory: a ".." entry, then every subdirectory, then
    * matches for each image pattern. The menu is shown even if a listing failed partway.
    */
   private void listDirectory() {
      try {
         this.items.removeAllElements();
         this.items = new Vector();
         this.items.addElement(new ListItem("..", folderUpIcon, 21));
         // The false argument leaves hidden entries out.
         Enumeration entries = this.connection.list("*", false);

         String entry;
         // directories first, then the supported image files
         while(entries.hasMoreElements()) {
            if((entry = (String)entries.nextElement()).endsWith(separator)) {
               this.items.addElement(new ListItem(entry, folderIcon, 22));
            }
         }

         // Each pattern is listed on its own, so files are grouped as jpeg, png, then jpg; a
         // directory whose name matches a pattern, such as "a.png/", is added again.
         entries = this.connection.list("*.jpeg", false);

         while(entries.hasMoreElements()) {
            if((entry = (String)entries.nextElement()).endsWith(separator)) {
               this.items.addElement(new ListItem(entry, folderIcon, 22));
            } else {
               this.items.addElement(new ListItem(entry, fileIcon, 3));
            }
         }

         entries = this.connection.list("*.png", false);

         while(entries.hasMoreElements()) {
            if((entry = (String)entries.nextElement()).endsWith(separator)) {
               this.items.addElement(new ListItem(entry, folderIcon, 22));
            } else {
               this.items.addElement(new ListItem(entry, fileIcon, 3));
            }
         }

         entries = this.connection.list("*.jpg", false);

         while(entries.hasMoreElements()) {
            if((entry = (String)entries.nextElement()).endsWith(separator)) {
               this.items.addElement(new ListItem(entry, folderIcon, 22));
            } else {
               this.items.addElement(new ListItem(entry, fileIcon, 3));
            }
         }
      } catch (IOException e) {
         ;
      } catch (SecurityException e) {
         ;
      }

      this.midlet.showSelectionMenu(this.items);
   }

   /**
    * Rebuilds the roots from the registry and then always shows the root list, so a root change
    * while browsing returns to the roots.
    */
   private void refreshRoots() {
      FileBrowser browser = this;
      if(!this.roots.isEmpty()) {
         browser.roots.removeAllElements();
      }

      // Any failure keeps the roots read before it.
      try {
         Enumeration rootList = FileSystemRegistry.listRoots();

         while(rootList.hasMoreElements()) {
            browser.roots.addElement(separator + rootList.nextElement());
         }
      } catch (Throwable e) {
         ;
      }

      this.showRoots();
   }

   static {
      rootIcon = Resources.loadImage("/root.png");
      folderUpIcon = Resources.loadImage("/folder-up.png");
      folderIcon = Resources.loadImage("/folder.png");
      fileIcon = Resources.loadImage("/file.png");
      // Falls back to "/" when the platform reports no file.separator property.
      separator = System.getProperty("file.separator") != null?
    		  System.getProperty("file.separator"):"/";
   }
}
