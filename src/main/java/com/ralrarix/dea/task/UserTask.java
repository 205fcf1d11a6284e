package com.ralrarix.dea.task;

/**
 * 用户请求类
 */
public class UserTask {

}
