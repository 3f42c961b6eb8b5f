/*
 * Rebuilds a jdbcPooledDataSource from a JNDI Reference. getObjectInstance checks the reference's
 * class name and, on a match, loadProperties copies each stored address into the matching setter,
 * reading text through getStringContent. References naming any other class yield null.
 */
package com.taldevex.jdbc;

import java.io.Serializable;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.Name;
import javax.naming.RefAddr;
import javax.naming.Reference;
import javax.naming.spi.ObjectFactory;

/**
 * <p>
 * This class acts as a factory for jdbcPooledDataSource.
 */
public class jdbcPooledDataSourceFactory
          implements ObjectFactory, Serializable
{

    /**
     * The object is cast to Reference without a type check, so any other kind of object fails the
     * cast. A reference for a different class returns null, which under the ObjectFactory contract
     * means this factory cannot build the object.
     */
    public Object getObjectInstance(Object refObj, Name name, Context context, Hashtable environment) {
        Reference ref             = (Reference)refObj;
        jdbcPooledDataSource pooledDataSource = null;

        if(ref.getClassName().equals("com.taldevex.jdbc.jdbcPooledDataSource")) {
            pooledDataSource = new jdbcPooledDataSource();
            loadProperties(ref, pooledDataSource);
        }

        return pooledDataSource;
    }

    private void loadProperties(Reference ref, jdbcPooledDataSource pooledDataSource) {
        // Version is required: ref.get is used without a null check and its content is parsed as
        // an integer, so a missing address or non-numeric text throws here.
        pooledDataSource.setVersion(new Integer((String)ref.get("Version").getContent()));	
        pooledDataSource.setDatabaseName(getStringContent(ref,"DatabaseName"));
        pooledDataSource.setDescription(getStringContent(ref,"Description"));
        pooledDataSource.setUser(getStringContent(ref,"User"));
        pooledDataSource.setPassword(getStringContent(ref,"Password"));
        pooledDataSource.setServerName(getStringContent(ref,"ServerName"));

        String str = getStringContent(ref,"PortNumber");

        // Port and pool size are set only when present, so absent keys leave the data source's own
        // defaults; text that is present but not a number throws NumberFormatException.
        if(str != null) {
            pooledDataSource.setPortNumber(new Integer(str));
        }

        pooledDataSource.setDbIni(getStringContent(ref,"DbIni"));

        str = getStringContent(ref,"PoolSize");

        if(str != null) {
            pooledDataSource.setPoolSize(new Integer(str));
        }

    }

    /**
     * Returns null when the key is missing; the content is cast to String, so an address holding
     * any other content type fails the cast.
     */
    private String getStringContent(Reference ref, String key) {
        String value = null;
        RefAddr ra = ref.get(key);

        if(ra != null)
            value = (String)ra.getContent();

        return value;
    }
}
