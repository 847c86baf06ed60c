/*
 * Stand-in for the statistics logger's thrift record of HTTP API quality (stand-in, not the real logger SDK): a plain
 * holder of the fields the app fills; the app turns it into JSON itself and posts it.
 */
package com.xiaomi.common.logger.thrift.mfs;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class HttpApi implements Serializable {
    private static final long serialVersionUID = 1L;

    private String category;
    private String uuid;
    private String version;
    private String client_ip;
    private String network;
    private Location location;
    private Set<HostInfo> host_info;

    public String getCategory() { return category; }
    public void setCategory(String category) { this.category = category; }
    public String getUuid() { return uuid; }
    public void setUuid(String uuid) { this.uuid = uuid; }
    public String getVersion() { return version; }
    public void setVersion(String version) { this.version = version; }
    public String getClient_ip() { return client_ip; }
    public void setClient_ip(String client_ip) { this.client_ip = client_ip; }
    public String getNetwork() { return network; }
    public void setNetwork(String network) { this.network = network; }
    public Location getLocation() { return location; }
    public void setLocation(Location location) { this.location = location; }
    public Set<HostInfo> getHost_info() { return host_info; }

    public void addToHost_info(HostInfo info) {
        if (host_info == null) {
            host_info = new HashSet<HostInfo>();
        }
        host_info.add(info);
    }
}
