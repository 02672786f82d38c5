{
  "is_ads": "false",
  "full_id": "",
  "Native_id": "",
  "banner_list_id": "",
  "app_open_id": "",
  "size_banner": "BANNER",
  "time_check": "3",
  "check_version": "1.0",
  "is_sub_setting": "false",
  "is_lock": "false",
  "dialog_message": "Error !"
}
