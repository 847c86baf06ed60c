/*
 * Stand-in for the statistics logger's thrift record of one host's nodes (stand-in, not the real logger SDK).
 */
package com.xiaomi.common.logger.thrift.mfs;

import java.io.Serializable;
import java.util.List;

public class HostInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String host;
    private List<LandNodeInfo> land_node_info;

    public String getHost() { return host; }
    public void setHost(String host) { this.host = host; }
    public List<LandNodeInfo> getLand_node_info() { return land_node_info; }
    public void setLand_node_info(List<LandNodeInfo> land_node_info) { this.land_node_info = land_node_info; }
}
