package com.sensiblemobiles.AdventureWithTed;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

/**
 * The game's saved values, one record "key=value" each in an RMS record store,
 * so they are there again after a restart.
 */
public final class Settings
{
    private static final String STORE = "AdventureWithTed";

    private static RecordStore records;

    /** The record store, opened once and kept open: the bike screens read it every frame. */
    private static RecordStore open() throws Exception
    {
        if (records == null)
        {
            records = RecordStore.openRecordStore(STORE, true);
        }
        return records;
    }

    /** The stored value of the key, or "" when there is none. */
    public static synchronized String read(String key)
    {
        String value = "";
        try
        {
            RecordStore store = open();
            int id = find(store, key);
            if (id > 0)
            {
                String record = new String(store.getRecord(id), "UTF-8");
                value = record.substring(key.length() + 1);
            }
        }
        catch (Exception e)
        {
            System.out.println("unable to read setting " + key + ": " + e);
        }
        return value;
    }

    public static void add(String key, String value)
    {
        store(key, value);
    }

    public static void update(String key, String value)
    {
        store(key, value);
    }

    /** Keeps the value under the key, in place of any value it had. */
    public static synchronized void store(String key, String value)
    {
        try
        {
            RecordStore store = open();
            byte record[] = (key + "=" + value).getBytes("UTF-8");
            int id = find(store, key);
            if (id > 0)
            {
                store.setRecord(id, record, 0, record.length);
            }
            else
            {
                store.addRecord(record, 0, record.length);
            }
        }
        catch (Exception e)
        {
            System.out.println("unable to store setting " + key + ": " + e);
        }
    }

    /** The id of the key's record, or 0. */
    private static int find(RecordStore store, String key) throws Exception
    {
        RecordEnumeration records = store.enumerateRecords(null, null, false);
        try
        {
            while (records.hasNextElement())
            {
                int id = records.nextRecordId();
                byte record[] = store.getRecord(id);
                if (record != null && new String(record, "UTF-8").startsWith(key + "="))
                {
                    return id;
                }
            }
        }
        finally
        {
            records.destroy();
        }
        return 0;
    }
}
