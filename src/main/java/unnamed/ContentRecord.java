/*
 * Holds one cached content entry (text fields, four timestamps and up to five images kept as raw
 * bytes) and persists it as a single record in the RMS store named by RECORD_STORE_NAME. save
 * serializes the fields into a byte array and either adds the first record or overwrites record ID
 * 1. load reads record ID 1 back into a fresh instance through deserialize, and returns null when
 * the store is missing or holds no records. serialize and deserialize must write and read the
 * fields in exactly the same order. Images stay as bytes until a getter decodes them with
 * Image.createImage.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

public final class ContentRecord
{
    /**
     * These four text fields have no setters here and are filled only by deserialize. They default
     * to empty strings so serialize has a non-null value for writeUTF on a fresh instance.
     */
    private String title = "";
    private String url = "";
    private String author = "";
    private String description = "";
     /**
      * Defaults to "0" and is the only text field with a setter. It is stored as the fifth UTF
      * string in the record.
      */
     private String userId = "0";
    /**
     * The four timestamps are stored as longs after the strings, in the order top, bottom, logo,
     * sponsor. 0 is both the default and what a fresh record persists.
     */
    private long topBannerTimestamp = 0;
   
    private long bottomBannerTimestamp= 0;
    private long logoTimestamp = 0;
    private long sponsorTimestamp = 0;

    /**
     * Decoded images, built from the matching byte arrays by the getters. Only the bytes are
     * serialized, never these objects.
     */
    private Image primaryImage;
    private Image secondaryImage;
    private Image thirdImage;
    private Image fourthImage;
    private Image fifthImage;

    /**
     * Raw encoded image data. null means no image and is written as a length of 0.
     */
    private byte[] primaryBytes;
    private byte[] secondaryBytes;
    private byte[] thirdBytes;
    private byte[] fourthBytes;
    private byte[] fifthBytes;

    /**
     * Name of the RMS record store used by save and load, and passed to
     * HttpClient.isRecordStoreEmpty.
     */
    public static String RECORD_STORE_NAME = "iiyh_db";

    public final long getTopBannerTimestamp(){
	return topBannerTimestamp;
    }

    public final void setTopBannerTimestamp(long topBannerTimestamp){
        this.topBannerTimestamp = topBannerTimestamp;
    }

    public final long getBottomBannerTimestamp(){
	return bottomBannerTimestamp;
    }

    public final void setBottomBannerTimestamp(long bottomBannerTimestamp){
        this.bottomBannerTimestamp = bottomBannerTimestamp;
    }

    public final long getLogoTimestamp(){
	return logoTimestamp;
    }

    public final void setLogoTimestamp(long logoTimestamp){
        this.logoTimestamp = logoTimestamp;
    }

    public final long getSponsorTimestamp(){
	return sponsorTimestamp;
    }

    public final void setSponsorTimestamp(long sponsorTimestamp){
        this.sponsorTimestamp = sponsorTimestamp;
    }

    public final Image getPrimaryImage(){
        // Decodes once and then caches. After the first decode, a later setPrimaryBytes call does
        // not change what this returns. With no bytes and nothing decoded yet, it returns null.
        if(null != primaryBytes && null == this.primaryImage)
        {
            // create image from bytes
            this.primaryImage = Image.createImage( this.primaryBytes, 0, this.primaryBytes.length );
        }

        return this.primaryImage;
    }

    public final Image getSecondaryImage(){
        // Unlike the primary getter, this decodes a new Image on every call while bytes are
        // present, so it reflects the latest setSecondaryBytes. When the bytes are null it returns
        // the last decoded image, or null.
        if(null != secondaryBytes)
        {
            // create image from bytes
            this.secondaryImage = Image.createImage( this.secondaryBytes, 0, this.secondaryBytes.length );
        }

        return this.secondaryImage;
    }

    public final Image getThirdImage(){
        // Uses the same per-call decoding as getSecondaryImage. The fourth and fifth getters below
        // follow the same pattern.
        if(null != thirdBytes)
        {
            // create image from bytes
            this.thirdImage = Image.createImage( this.thirdBytes, 0, this.thirdBytes.length );
        }

        return this.thirdImage;
    }

    public final Image getFourthImage(){
        if(null != fourthBytes)
        {
            // create image from bytes
            this.fourthImage = Image.createImage( this.fourthBytes, 0, this.fourthBytes.length );
        }

        return this.fourthImage;
    }

    public final Image getFifthImage(){
        if(null != fifthBytes)
        {
            // create image from bytes
            this.fifthImage = Image.createImage( this.fifthBytes, 0, this.fifthBytes.length );
        }

        return this.fifthImage;
    }

    /**
     * Stores the array reference as given, and serialize writes its contents at save time. A
     * zero-length array round-trips as null, because deserialize only keeps sizes above 0.
     */
    public final void setPrimaryBytes(byte[] image_bytes){
        this.primaryBytes = image_bytes;
    }

    public final void setSecondaryBytes(byte[] image_bytes){
        this.secondaryBytes = image_bytes;
    }

    public final void setThirdBytes(byte[] image_bytes){
        this.thirdBytes = image_bytes;
    }

    public final void setFourthBytes(byte[] image_bytes){
        this.fourthBytes = image_bytes;
    }

    public final void setFifthBytes(byte[] image_bytes){
        this.fifthBytes = image_bytes;
    }


    public final void save() throws RecordStoreException, IOException {
        // An empty or missing store takes the add path. On a newly created store, that record gets
        // ID 1, the ID the else branch and load address.
        if(HttpClient.isRecordStoreEmpty(RECORD_STORE_NAME)){
            RecordStore rs = null;
            try
            {
              // true creates the store when isRecordStoreEmpty found it missing.
              rs = RecordStore.openRecordStore(RECORD_STORE_NAME, true );
              
              byte[] raw = this.serialize();
              
        
              // addRecord returns the new record's ID, which is printed for diagnostics.
              int idx = rs.addRecord( raw, 0, raw.length);
              System.out.println("saved at idx: " + idx);
              
            }
            finally
            {
                // Close errors are printed rather than thrown, so they cannot replace an exception
                // coming from the try block.
                try
                {
                    if(null != rs)
                        rs.closeRecordStore();
                }
                catch(RecordStoreNotOpenException rsnoe)
                {
                    rsnoe.printStackTrace();
                }
                catch(RecordStoreException rse)
                {
                    rse.printStackTrace();
                }
            }
        } else{
             RecordStore rs = null;
             try
            {
              rs = RecordStore.openRecordStore(RECORD_STORE_NAME, true );
              byte[] raw = this.serialize();
              // Overwrites record ID 1 in place, the same ID load reads. setRecord throws if no
              // record with that ID exists in the store.
              rs.setRecord(1, raw, 0, raw.length);
            }
            finally
            {
                try
                {
                    if(null != rs)
                        rs.closeRecordStore();
                }
                catch(RecordStoreNotOpenException rsnoe)
                {
                    rsnoe.printStackTrace();
                }
                catch(RecordStoreException rse)
                {
                    rse.printStackTrace();
                }
            }
        }

    }

    public static ContentRecord load() throws RecordStoreException, IOException {
        RecordStore rs = null;
        try
        {
            // A missing or empty store yields null, so callers must handle a null record. The
            // finally block still runs, but rs is null at that point.
            if(HttpClient.isRecordStoreEmpty(RECORD_STORE_NAME)){
                return null;
            }
                rs = RecordStore.openRecordStore(RECORD_STORE_NAME, true );
                rs.getSize();
                // Reads only record ID 1, the record save maintains.
                byte[] raw = rs.getRecord(1);
                ContentRecord rec = new ContentRecord();
                rec.deserialize(raw);
                return rec;
            
        }
        finally
        {
            try
            {
                if(null != rs)
                    rs.closeRecordStore();
            }
            catch(RecordStoreNotOpenException rsnoe)
            {
                rsnoe.printStackTrace();
            }
            catch(RecordStoreException rse)
            {
                rse.printStackTrace();
            }
        }
    }

    private void deserialize(byte[] raw) throws IOException {
        ByteArrayInputStream bais = null;
        DataInputStream dis = null;
        try
        {
            bais = new ByteArrayInputStream(raw);
            dis = new DataInputStream(bais);

            // Five modified-UTF strings come first, in the order serialize writes them: title,
            // url, author, description, userId.
            this.title = dis.readUTF();
            this.url = dis.readUTF();
            this.author = dis.readUTF();
            
            this.description = dis.readUTF();
            this.userId = dis.readUTF();

            this.topBannerTimestamp = dis.readLong();
            this.bottomBannerTimestamp =dis.readLong();
            this.logoTimestamp = dis.readLong();
            this.sponsorTimestamp = dis.readLong();
            int size;
            byte[] imageBytes;

            // restore primary image
            if( (size = dis.readInt() ) > 0)
            {
                // Each image is a 4-byte length followed by that many bytes. A length of 0 or less
                // leaves the byte field untouched, so it keeps its default null. Example: a length
                // of 3 allocates a 3-byte array and fills it from the next 3 bytes of the record.
                imageBytes = new byte[ size ];
                dis.read( imageBytes );
                this.primaryBytes = imageBytes;
            }

            // restore secondary image
            if( (size = dis.readInt() ) > 0)
            {
                imageBytes = new byte[ size ];
                dis.read( imageBytes );
                this.secondaryBytes = imageBytes;
            }

            // restore third image
            if( (size = dis.readInt() ) > 0)
            {
                imageBytes = new byte[ size ];
                dis.read( imageBytes );
                this.thirdBytes = imageBytes;
            }

            // restore fourth image
            if( (size = dis.readInt() ) > 0)
            {
                imageBytes = new byte[ size ];
                dis.read( imageBytes );
                this.fourthBytes = imageBytes;
            }

            // restore fifth image
            if( (size = dis.readInt() ) > 0)
            {
                imageBytes = new byte[ size ];
                dis.read( imageBytes );
                this.fifthBytes = imageBytes;
            }

        }
        finally
        {
            // The closes sit in finally so both streams are released even when a read throws
            // EOFException on a record that ends early.
            if(null != bais)
            {
                bais.close();
            }

            if(null != dis)
            {
                dis.close();
            }
        }
    }

    /**
     * Builds the record layout: five UTF strings, four longs, then for each of the five images
     * either an int length plus the bytes, or just an int 0 when the image is absent. Example:
     * with only primaryBytes set to 3 bytes, the tail is int 3, those 3 bytes, then four int 0
     * values, which is 4+3+16 = 23 bytes after the longs.
     */
    private byte[] serialize() throws IOException
    {
        ByteArrayOutputStream baos = null;
        DataOutputStream dos = null;
        byte[] raw = null;

        try
        {
            baos = new ByteArrayOutputStream();
            dos = new DataOutputStream( baos );

            // writeUTF needs non-null strings and throws when a string's modified-UTF encoding
            // exceeds 65535 bytes.
            dos.writeUTF( this.title );
            dos.writeUTF( this.url );
            dos.writeUTF( this.author );
            dos.writeUTF( this.description );
            dos.writeUTF( this.userId );

            dos.writeLong(this.topBannerTimestamp);
            dos.writeLong(this.bottomBannerTimestamp);
            dos.writeLong(this.logoTimestamp);
            dos.writeLong(this.sponsorTimestamp);


            if(null != this.primaryBytes)
            {
                dos.writeInt( this.primaryBytes.length );
                dos.write( this.primaryBytes );
            }
            else
            {
                dos.writeInt( 0 );
            }

            if(null != this.secondaryBytes)
            {
                dos.writeInt( this.secondaryBytes.length );
                dos.write( this.secondaryBytes );
            }
            else
            {
                dos.writeInt( 0 );
            }

            if(null != this.thirdBytes)
            {
                dos.writeInt( this.thirdBytes.length );
                dos.write( this.thirdBytes );
            }
            else
            {
                dos.writeInt( 0 );
            }

            if(null != this.fourthBytes)
            {
                dos.writeInt( this.fourthBytes.length );
                dos.write( this.fourthBytes );
            }
            else
            {
                dos.writeInt( 0 );
            }

            if(null != this.fifthBytes)
            {
                dos.writeInt( this.fifthBytes.length );
                dos.write( this.fifthBytes );
            }
            else
            {
                dos.writeInt( 0 );
            }

            raw = baos.toByteArray();
        }
        finally
        {
            if(null != baos)
            {
                baos.close();
            }
            
            if(null != dos)
            {
                dos.close();
            }
        }

        return raw;
    }
    /**
     * userId is persisted only when save is called after it has been set.
     */
    public final String getUserId(){
        return userId;
    }

     public final void setUserId(String userId){
        this.userId = userId;
    }
   

}
