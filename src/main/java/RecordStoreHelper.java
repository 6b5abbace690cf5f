/*
 * Wraps one RMS record store of strings, each stored as a writeUTF byte array, so readRecord and
 * updateRecord round-trip whatever append wrote. Failures are caught; if the open fails, rs stays
 * null.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;
import javax.microedition.rms.RecordStoreNotOpenException;

public class RecordStoreHelper {
 
 RecordStore rs = null;
 
 public RecordStoreHelper( String recordName ) {
  try {
   rs = RecordStore.openRecordStore( recordName, true );
  } catch (RecordStoreNotFoundException e) {
  } catch (RecordStoreFullException e) {
  } catch (RecordStoreException e) {
  }
 }
 public void close()
 throws RecordStoreNotOpenException, RecordStoreException { 
  rs.closeRecordStore();
 } 
 /**
  * Returns 0 when the store is not open.
  */
 public int recordCount() {
  int num=0;
  try {
   num = rs.getNumRecords(); 
  } catch (RecordStoreNotOpenException e) { }
  return num;
 }
 public void append (String value) {
  ByteArrayOutputStream baos = new ByteArrayOutputStream();
  DataOutputStream dos = new DataOutputStream(baos);
  try {
   dos.writeUTF(value);
  } catch(IOException ioe) {
   System.out.println(ioe);
  }
  byte[] b = baos.toByteArray();
  try {
   rs.addRecord(b, 0, b.length);
  } catch (RecordStoreException rse) { 
   System.out.println(rse);
  }
 } 
 /**
  * Record IDs start at 1. Any read or decode error returns the empty string, which loadScores
  * treats as an unreadable slot.
  */
 public String readRecord(int i) {
  String s = "";
  if (rs == null) return s; // the store could not be opened
  try {
   byte[] data = rs.getRecord(i);
   ByteArrayInputStream bais = new ByteArrayInputStream(data);
   DataInputStream dis = new DataInputStream(bais);
   s = dis.readUTF();
  } catch(IOException ioe) {
   } catch (RecordStoreNotOpenException e) {
   } catch (InvalidRecordIDException e) {
   } catch (RecordStoreException e) {
   }
   return s;
 }
 /**
  * setRecord only replaces an existing record, so i must name a record that append has already
  * added. Errors are ignored and leave the record unchanged.
  */
 public void updateRecord(String value, int i) {
  if (rs == null) return; // the store could not be opened
  ByteArrayOutputStream baos = new ByteArrayOutputStream();
  DataOutputStream dos = new DataOutputStream(baos);
  try {
   dos.writeUTF(value);
  } catch(IOException ioe) {
   System.out.println(ioe);
  }
  byte[] b = baos.toByteArray();
  try {
   rs.setRecord(i, b, 0, b.length);
  } catch(RecordStoreNotOpenException rsnoe) {
  } catch (InvalidRecordIDException e) {
  } catch (RecordStoreException rse) { }
 }
}
