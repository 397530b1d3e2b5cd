/*
 * Holds one server reply: a status code, success flag, message, name, publish and server
 * timestamps kept as strings, and a typed result payload. It is Serializable and reports item type
 * 0 to list adapters.
 */
package com.pellerel.base.common.message;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class ServerMsg<T> implements MultiItemEntity, Serializable {

  private int code;
  private boolean success;
  private String message;
  private String name;
  private String nextPublishTime;
  private String serverTime;
  /**
   * Must itself be Serializable at run time when not null, or serializing the message throws
   * NotSerializableException.
   */
  private T result;

  public int getCode() {
    return code;
  }

  public void setCode(int code) {
    this.code = code;
  }

  public boolean isSuccess() {
    return success;
  }

  public void setSuccess(boolean success) {
    this.success = success;
  }

  public String getMessage() {
    return message;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getNextPublishTime() {
    return nextPublishTime;
  }

  public void setNextPublishTime(String nextPublishTime) {
    this.nextPublishTime = nextPublishTime;
  }

  public String getServerTime() {
    return serverTime;
  }

  public void setServerTime(String serverTime) {
    this.serverTime = serverTime;
  }

  public T getResult() {
    return result;
  }

  public void setResult(T result) {
    this.result = result;
  }

  /**
   * The log keys differ from the field names (isSuc, nextpublishtime, servertime), and result is
   * printed through its own toString.
   */
  @Override
  public String toString() {
    return "ServerMsg{" +
        "code=" + code +
        ", isSuc=" + success +
        ", message='" + message + '\'' +
        ", name='" + name + '\'' +
        ", nextpublishtime='" + nextPublishTime + '\'' +
        ", servertime='" + serverTime + '\'' +
        ", result=" + result +
        '}';
  }

  /**
   * Constant 0, so a multi-type list adapter treats every ServerMsg as the same view type.
   */
  @Override
  public int getItemType() {
    return 0;
  }
}
