package com.Zensavan;

/**
 * Service 标识接口
 */

public interface IService {

}
