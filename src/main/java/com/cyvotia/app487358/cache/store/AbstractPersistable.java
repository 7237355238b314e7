package com.cyvotia.app487358.cache.store;

public abstract class AbstractPersistable implements MapPersistable
{
}
