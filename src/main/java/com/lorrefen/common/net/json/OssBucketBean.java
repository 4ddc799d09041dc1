/*
 * Holds a temporary-credential record made of an assumed-role identity (arn and role id), a set of
 * credentials (access key id, key secret, expiration and security token), and the platform bucket,
 * region and request id. The nested objects are returned by reference, so changing a DTO obtained
 * from a getter changes this bean too. Every field is a String or a nested object and stays null
 * until set.
 */
package com.lorrefen.common.net.json;

public class OssBucketBean {

    /**
     * Null until set, so read getArn or getAssumedRoleId only after checking this for null.
     */
    private AssumedRoleUserDTO assumedRoleUser;
    private CredentialsDTO credentials;
    private String platformBucket;
    private String platformRegion;
    private String requestId;

    public AssumedRoleUserDTO getAssumedRoleUser() {
        return assumedRoleUser;
    }

    public CredentialsDTO getCredentials() {
        return credentials;
    }

    public String getPlatformBucket() {
        return platformBucket;
    }

    public String getPlatformRegion() {
        return platformRegion;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setAssumedRoleUser(AssumedRoleUserDTO assumedRoleUser) {
        this.assumedRoleUser = assumedRoleUser;
    }

    public void setCredentials(CredentialsDTO credentials) {
        this.credentials = credentials;
    }

    public void setPlatformBucket(String platformBucket) {
        this.platformBucket = platformBucket;
    }

    public void setPlatformRegion(String platformRegion) {
        this.platformRegion = platformRegion;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public static class AssumedRoleUserDTO {

        private String arn;
        private String assumedRoleId;

        public String getArn() {
            return arn;
        }

        public String getAssumedRoleId() {
            return assumedRoleId;
        }

        public void setArn(String arn) {
            this.arn = arn;
        }

        public void setAssumedRoleId(String assumedRoleId) {
            this.assumedRoleId = assumedRoleId;
        }
    }

    /**
     * expiration is kept as a String, so any check against the current time must parse it first,
     * and a null or malformed value must be handled by the caller.
     */
    public static class CredentialsDTO {

        private String accessKeyId;
        private String accessKeySecret;
        private String expiration;
        private String securityToken;

        public String getAccessKeyId() {
            return accessKeyId;
        }

        public String getAccessKeySecret() {
            return accessKeySecret;
        }

        public String getExpiration() {
            return expiration;
        }

        public String getSecurityToken() {
            return securityToken;
        }

        public void setAccessKeyId(String accessKeyId) {
            this.accessKeyId = accessKeyId;
        }

        public void setAccessKeySecret(String accessKeySecret) {
            this.accessKeySecret = accessKeySecret;
        }

        public void setExpiration(String expiration) {
            this.expiration = expiration;
        }

        public void setSecurityToken(String securityToken) {
            this.securityToken = securityToken;
        }
    }
}
