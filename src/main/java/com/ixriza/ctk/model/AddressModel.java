/*
 * Plain pair of a domain and an ip string, with no checks; either may be null.
 */
package com.ixriza.ctk.model;

public class AddressModel {
    private String domain;
    private String ip;

    public String getDomain() { return domain; }
    public void setDomain(String domain) { this.domain = domain; }
    public String getIp() { return ip; }
    public void setIp(String ip) { this.ip = ip; }
}
