package ru.lantelor.online_store_andorid.Model.Class.Settings;

import ru.lantelor.online_store_andorid.Model.BaseModel.BaseModel;

/**
 * Only held by Settings; nothing reads its contents.
 */
public class LegalInfo extends BaseModel {
}
