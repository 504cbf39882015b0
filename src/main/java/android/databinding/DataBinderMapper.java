/*
 * Maps layout resource ids and view tag strings to the binding classes in
 * com.bravara.smart.databinding, and maps small integer ids to names. getLayoutId turns a tag such
 * as "layout/activity_main_0" into an R.layout id, and getDataBinder takes such an id with the
 * root view and calls the matching binding class's static bind method with the supplied component.
 * Inputs that match nothing give 0, or null, rather than an exception. No instance holds mutable
 * state, so lookups can happen in any order; the one data flow is a nonzero id from getLayoutId
 * passed on as layoutId.
 */
package android.databinding;

import android.view.View;

/**
 * Has package-private access, so it is reachable only from code in android.databinding; its public
 * constructor does not widen that.
 */
class DataBinderMapper {
  final static int TARGET_MIN_SDK = 15;
  /**
   * Holds no fields, so one instance can answer any number of lookups, and two instances always
   * give the same answers.
   */
  public DataBinderMapper() {
  }
  /**
   * Picks the binding class by exact layout id and lets that class's bind method read the view
   * tree and attach bindingComponent. The layout id decides the class, so passing an id that does
   * not belong to the inflated view still calls that class's bind on the wrong tree. A layout
   * missing from the switch returns null instead of throwing, so callers must check for null.
   */
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // Java allows only constant expressions as case labels, so each R.layout field named here must
    // be a compile-time constant; if two were equal, the switch would not compile.
    switch(layoutId) {
                // Example: a view inflated from activity_about with layoutId
                // R.layout.activity_about lands here, and ActivityAboutBinding.bind builds the
                // binding for that root view.
                case com.bravara.smart.R.layout.activity_about: {
                  return com.bravara.smart.databinding.ActivityAboutBinding.bind(view, bindingComponent);
                }
                case com.bravara.smart.R.layout.activity_account: {
                  return com.bravara.smart.databinding.ActivityAccountBinding.bind(view, bindingComponent);
                }
                case com.bravara.smart.R.layout.activity_cast_medical: {
                  return com.bravara.smart.databinding.ActivityCastMedicalBinding.bind(view, bindingComponent);
                }
                case com.bravara.smart.R.layout.activity_chat_room: {
                  return com.bravara.smart.databinding.ActivityChatRoomBinding.bind(view, bindingComponent);
                }
                case com.bravara.smart.R.layout.activity_doctor_detail: {
                  return com.bravara.smart.databinding.ActivityDoctorDetailBinding.bind(view, bindingComponent);
                }
                case com.bravara.smart.R.layout.activity_gallery: {
                  return com.bravara.smart.databinding.ActivityGalleryBinding.bind(view, bindingComponent);
                }
                case com.bravara.smart.R.layout.activity_login: {
                  return com.bravara.smart.databinding.ActivityLoginBinding.bind(view, bindingComponent);
                }
                case com.bravara.smart.R.layout.activity_main: {
                  return com.bravara.smart.databinding.ActivityMainBinding.bind(view, bindingComponent);
                }
                case com.bravara.smart.R.layout.activity_medical_detail: {
                  return com.bravara.smart.databinding.ActivityMedicalDetailBinding.bind(view, bindingComponent);
                }
                case com.bravara.smart.R.layout.activity_my_ask: {
                  return com.bravara.smart.databinding.ActivityMyAskBinding.bind(view, bindingComponent);
                }
                case com.bravara.smart.R.layout.activity_my_doctor: {
                  return com.bravara.smart.databinding.ActivityMyDoctorBinding.bind(view, bindingComponent);
                }
                case com.bravara.smart.R.layout.activity_my_follow: {
                  return com.bravara.smart.databinding.ActivityMyFollowBinding.bind(view, bindingComponent);
                }
                case com.bravara.smart.R.layout.activity_my_medical_record: {
                  return com.bravara.smart.databinding.ActivityMyMedicalRecordBinding.bind(view, bindingComponent);
                }
                case com.bravara.smart.R.layout.activity_pass_wd: {
                  return com.bravara.smart.databinding.ActivityPassWdBinding.bind(view, bindingComponent);
                }
                case com.bravara.smart.R.layout.activity_pass_wd_reset: {
                  return com.bravara.smart.databinding.ActivityPassWdResetBinding.bind(view, bindingComponent);
                }
                case com.bravara.smart.R.layout.activity_pay: {
                  return com.bravara.smart.databinding.ActivityPayBinding.bind(view, bindingComponent);
                }
                case com.bravara.smart.R.layout.activity_person: {
                  return com.bravara.smart.databinding.ActivityPersonBinding.bind(view, bindingComponent);
                }
                case com.bravara.smart.R.layout.activity_pick_photo: {
                  return com.bravara.smart.databinding.ActivityPickPhotoBinding.bind(view, bindingComponent);
                }
                case com.bravara.smart.R.layout.activity_register: {
                  return com.bravara.smart.databinding.ActivityRegisterBinding.bind(view, bindingComponent);
                }
                case com.bravara.smart.R.layout.activity_register_complete: {
                  return com.bravara.smart.databinding.ActivityRegisterCompleteBinding.bind(view, bindingComponent);
                }
                case com.bravara.smart.R.layout.activity_release_medical: {
                  return com.bravara.smart.databinding.ActivityReleaseMedicalBinding.bind(view, bindingComponent);
                }
                case com.bravara.smart.R.layout.activity_search_professor: {
                  return com.bravara.smart.databinding.ActivitySearchProfessorBinding.bind(view, bindingComponent);
                }
                case com.bravara.smart.R.layout.activity_setting: {
                  return com.bravara.smart.databinding.ActivitySettingBinding.bind(view, bindingComponent);
                }
                case com.bravara.smart.R.layout.activity_start: {
                  return com.bravara.smart.databinding.ActivityStartBinding.bind(view, bindingComponent);
                }
                case com.bravara.smart.R.layout.activity_test: {
                  return com.bravara.smart.databinding.ActivityTestBinding.bind(view, bindingComponent);
                }
                case com.bravara.smart.R.layout.activity_web: {
                  return com.bravara.smart.databinding.ActivityWebBinding.bind(view, bindingComponent);
                }
                // Dialog, fragment and list-item layouts go through the same path as activity
                // layouts: one id in, one bind call on the single root view.
                case com.bravara.smart.R.layout.dialog_medical: {
                  return com.bravara.smart.databinding.DialogMedicalBinding.bind(view, bindingComponent);
                }
                case com.bravara.smart.R.layout.fragment_home: {
                  return com.bravara.smart.databinding.FragmentHomeBinding.bind(view, bindingComponent);
                }
                case com.bravara.smart.R.layout.fragment_inquiry: {
                  return com.bravara.smart.databinding.FragmentInquiryBinding.bind(view, bindingComponent);
                }
                case com.bravara.smart.R.layout.fragment_message: {
                  return com.bravara.smart.databinding.FragmentMessageBinding.bind(view, bindingComponent);
                }
                case com.bravara.smart.R.layout.fragment_my: {
                  return com.bravara.smart.databinding.FragmentMyBinding.bind(view, bindingComponent);
                }
                // Item layouts are bound one root view per call, so a list adapter binding many
                // rows calls this once for each row's view.
                case com.bravara.smart.R.layout.item_chat_list: {
                  return com.bravara.smart.databinding.ItemChatListBinding.bind(view, bindingComponent);
                }
                case com.bravara.smart.R.layout.item_dialog_medical: {
                  return com.bravara.smart.databinding.ItemDialogMedicalBinding.bind(view, bindingComponent);
                }
                case com.bravara.smart.R.layout.item_doctor_server: {
                  return com.bravara.smart.databinding.ItemDoctorServerBinding.bind(view, bindingComponent);
                }
                case com.bravara.smart.R.layout.item_home_recommend: {
                  return com.bravara.smart.databinding.ItemHomeRecommendBinding.bind(view, bindingComponent);
                }
                case com.bravara.smart.R.layout.item_home_top: {
                  return com.bravara.smart.databinding.ItemHomeTopBinding.bind(view, bindingComponent);
                }
                case com.bravara.smart.R.layout.item_inquiry: {
                  return com.bravara.smart.databinding.ItemInquiryBinding.bind(view, bindingComponent);
                }
                case com.bravara.smart.R.layout.item_inquiry_top: {
                  return com.bravara.smart.databinding.ItemInquiryTopBinding.bind(view, bindingComponent);
                }
                case com.bravara.smart.R.layout.item_medical_answer: {
                  return com.bravara.smart.databinding.ItemMedicalAnswerBinding.bind(view, bindingComponent);
                }
                case com.bravara.smart.R.layout.item_my_doctor: {
                  return com.bravara.smart.databinding.ItemMyDoctorBinding.bind(view, bindingComponent);
                }
                case com.bravara.smart.R.layout.item_my_follow: {
                  return com.bravara.smart.databinding.ItemMyFollowBinding.bind(view, bindingComponent);
                }
                case com.bravara.smart.R.layout.item_my_medical_record: {
                  return com.bravara.smart.databinding.ItemMyMedicalRecordBinding.bind(view, bindingComponent);
                }
                case com.bravara.smart.R.layout.item_pay_type: {
                  return com.bravara.smart.databinding.ItemPayTypeBinding.bind(view, bindingComponent);
                }
                case com.bravara.smart.R.layout.item_photo_pick: {
                  return com.bravara.smart.databinding.ItemPhotoPickBinding.bind(view, bindingComponent);
                }
                // Each case returns straight from its block, so no case falls through to the next
                // one or reaches the final return.
                case com.bravara.smart.R.layout.item_pickphoto_view: {
                  return com.bravara.smart.databinding.ItemPickphotoViewBinding.bind(view, bindingComponent);
                }
    }
    // Reached only when layoutId matches no case, for example 0 from a failed getLayoutId lookup
    // or an id for a layout with no binding class.
    return null;
  }

  /**
   * The overload for several root views returns null for every layout id and never reads
   * bindingComponent or views, so any caller has to treat a null result as "no binding".
   */
  ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    return null;
  }

  /**
   * Turns a tag string into a layout id in two steps: a switch on the tag's String.hashCode picks
   * a single candidate, then equals confirms the exact text. Matching is exact and case-sensitive,
   * and every tag checked ends in "_0", so a tag with another suffix, a different prefix or extra
   * spaces returns 0.
   */
  int getLayoutId(String tag) {
    // Catches a null tag before hashCode is called, which would otherwise throw
    // NullPointerException; the result then matches the unknown-tag result of 0.
    if (tag == null) {
      return 0;
    }
    // String.hashCode is fixed by the Java language specification, so the case labels below stay
    // valid on every runtime; distinct strings can still share a hash, which is why each case
    // checks the full string as well.
    final int code = tag.hashCode();
    switch(code) {
        // Example: the tag "layout/activity_chat_room_0" hashes to this label, equals then
        // matches, and the method returns R.layout.activity_chat_room. A different tag with the
        // same hash fails equals and drops to break.
        case -2088959704: {
          if(tag.equals("layout/activity_chat_room_0")) {
                    return com.bravara.smart.R.layout.activity_chat_room;
          }
          // After break, control leaves the switch and reaches the final return 0; it does not try
          // other cases, since a tag has exactly one hash.
          break;
        }
        case -1774265581: {
          if(tag.equals("layout/activity_about_0")) {
                    return com.bravara.smart.R.layout.activity_about;
          }
          break;
        }
        case -1687012825: {
          if(tag.equals("layout/item_inquiry_top_0")) {
                    return com.bravara.smart.R.layout.item_inquiry_top;
          }
          break;
        }
        case -1676979001: {
          if(tag.equals("layout/fragment_my_0")) {
                    return com.bravara.smart.R.layout.fragment_my;
          }
          break;
        }
        case -1646113106: {
          if(tag.equals("layout/activity_pay_0")) {
                    return com.bravara.smart.R.layout.activity_pay;
          }
          break;
        }
        case -1639551398: {
          if(tag.equals("layout/activity_web_0")) {
                    return com.bravara.smart.R.layout.activity_web;
          }
          break;
        }
        case -1398886442: {
          if(tag.equals("layout/activity_setting_0")) {
                    return com.bravara.smart.R.layout.activity_setting;
          }
          break;
        }
        case -1394045743: {
          // Both this tag and the plain activity_pass_wd tag share a prefix, but each has its own
          // hash label and its own equals check, so neither tag can return the other's id.
          if(tag.equals("layout/activity_pass_wd_reset_0")) {
                    return com.bravara.smart.R.layout.activity_pass_wd_reset;
          }
          break;
        }
        case -1298341868: {
          if(tag.equals("layout/activity_search_professor_0")) {
                    return com.bravara.smart.R.layout.activity_search_professor;
          }
          break;
        }
        case -1288611976: {
          if(tag.equals("layout/activity_my_medical_record_0")) {
                    return com.bravara.smart.R.layout.activity_my_medical_record;
          }
          break;
        }
        case -1267576030: {
          if(tag.equals("layout/activity_my_ask_0")) {
                    return com.bravara.smart.R.layout.activity_my_ask;
          }
          break;
        }
        case -1129932625: {
          if(tag.equals("layout/item_chat_list_0")) {
                    return com.bravara.smart.R.layout.item_chat_list;
          }
          break;
        }
        case -1115993926: {
          if(tag.equals("layout/fragment_home_0")) {
                    return com.bravara.smart.R.layout.fragment_home;
          }
          break;
        }
        case -945221473: {
          if(tag.equals("layout/activity_release_medical_0")) {
                    return com.bravara.smart.R.layout.activity_release_medical;
          }
          break;
        }
        case -876613532: {
          if(tag.equals("layout/item_medical_answer_0")) {
                    return com.bravara.smart.R.layout.item_medical_answer;
          }
          break;
        }
        case -454842253: {
          if(tag.equals("layout/activity_account_0")) {
                    return com.bravara.smart.R.layout.activity_account;
          }
          break;
        }
        case -386433813: {
          if(tag.equals("layout/item_pickphoto_view_0")) {
                    return com.bravara.smart.R.layout.item_pickphoto_view;
          }
          break;
        }
        case -343855791: {
          if(tag.equals("layout/activity_person_0")) {
                    return com.bravara.smart.R.layout.activity_person;
          }
          break;
        }
        case -308876965: {
          if(tag.equals("layout/activity_register_complete_0")) {
                    return com.bravara.smart.R.layout.activity_register_complete;
          }
          break;
        }
        case -237232145: {
          if(tag.equals("layout/activity_login_0")) {
                    return com.bravara.smart.R.layout.activity_login;
          }
          break;
        }
        case -232267780: {
          if(tag.equals("layout/item_my_medical_record_0")) {
                    return com.bravara.smart.R.layout.item_my_medical_record;
          }
          break;
        }
        case -219870060: {
          if(tag.equals("layout/item_home_recommend_0")) {
                    return com.bravara.smart.R.layout.item_home_recommend;
          }
          break;
        }
        case -93344534: {
          if(tag.equals("layout/activity_my_follow_0")) {
                    return com.bravara.smart.R.layout.activity_my_follow;
          }
          break;
        }
        // Labels run from negative to positive values because hashCode returns a signed int; the
        // order of the cases does not change which one matches.
        case 68762871: {
          if(tag.equals("layout/activity_doctor_detail_0")) {
                    return com.bravara.smart.R.layout.activity_doctor_detail;
          }
          break;
        }
        case 226413037: {
          if(tag.equals("layout/item_doctor_server_0")) {
                    return com.bravara.smart.R.layout.item_doctor_server;
          }
          break;
        }
        case 422100097: {
          if(tag.equals("layout/activity_pass_wd_0")) {
                    return com.bravara.smart.R.layout.activity_pass_wd;
          }
          break;
        }
        case 423753077: {
          if(tag.equals("layout/activity_main_0")) {
                    return com.bravara.smart.R.layout.activity_main;
          }
          break;
        }
        // Tags for dialog, fragment and item layouts use the same "layout/" prefix and "_0" suffix
        // as activity tags, so a single switch covers all of them.
        case 444924944: {
          if(tag.equals("layout/dialog_medical_0")) {
                    return com.bravara.smart.R.layout.dialog_medical;
          }
          break;
        }
        case 449258541: {
          if(tag.equals("layout/item_home_top_0")) {
                    return com.bravara.smart.R.layout.item_home_top;
          }
          break;
        }
        case 465723096: {
          if(tag.equals("layout/activity_my_doctor_0")) {
                    return com.bravara.smart.R.layout.activity_my_doctor;
          }
          break;
        }
        case 561857872: {
          if(tag.equals("layout/activity_pick_photo_0")) {
                    return com.bravara.smart.R.layout.activity_pick_photo;
          }
          break;
        }
        case 628154894: {
          if(tag.equals("layout/activity_test_0")) {
                    return com.bravara.smart.R.layout.activity_test;
          }
          break;
        }
        case 877161549: {
          if(tag.equals("layout/activity_cast_medical_0")) {
                    return com.bravara.smart.R.layout.activity_cast_medical;
          }
          break;
        }
        case 1042872686: {
          if(tag.equals("layout/item_my_follow_0")) {
                    return com.bravara.smart.R.layout.item_my_follow;
          }
          break;
        }
        case 1235925902: {
          if(tag.equals("layout/fragment_inquiry_0")) {
                    return com.bravara.smart.R.layout.fragment_inquiry;
          }
          break;
        }
        case 1505665486: {
          if(tag.equals("layout/fragment_message_0")) {
                    return com.bravara.smart.R.layout.fragment_message;
          }
          break;
        }
        case 1601940316: {
          if(tag.equals("layout/item_my_doctor_0")) {
                    return com.bravara.smart.R.layout.item_my_doctor;
          }
          break;
        }
        case 1691738200: {
          if(tag.equals("layout/activity_gallery_0")) {
                    return com.bravara.smart.R.layout.activity_gallery;
          }
          break;
        }
        case 1721358249: {
          if(tag.equals("layout/item_pay_type_0")) {
                    return com.bravara.smart.R.layout.item_pay_type;
          }
          break;
        }
        case 1818204840: {
          if(tag.equals("layout/activity_start_0")) {
                    return com.bravara.smart.R.layout.activity_start;
          }
          break;
        }
        case 1851132475: {
          if(tag.equals("layout/activity_medical_detail_0")) {
                    return com.bravara.smart.R.layout.activity_medical_detail;
          }
          break;
        }
        case 1911904326: {
          if(tag.equals("layout/item_photo_pick_0")) {
                    return com.bravara.smart.R.layout.item_photo_pick;
          }
          break;
        }
        case 1963587154: {
          if(tag.equals("layout/item_dialog_medical_0")) {
                    return com.bravara.smart.R.layout.item_dialog_medical;
          }
          break;
        }
        case 2013163103: {
          if(tag.equals("layout/activity_register_0")) {
                    return com.bravara.smart.R.layout.activity_register;
          }
          break;
        }
        // The last case in the switch; a tag whose hash matches none of the labels skips the
        // switch entirely and reaches return 0.
        case 2144061201: {
          if(tag.equals("layout/item_inquiry_0")) {
                    return com.bravara.smart.R.layout.item_inquiry;
          }
          break;
        }
    }
    // 0 is the "not found" value here, and getDataBinder has no case for 0, so passing it on
    // yields null rather than a binding.
    return 0;
  }

  /**
   * Looks up the name for an integer id by using the id as an index into InnerBrLookup.sKeys.
   */
  String convertBrIdToString(int localId) {
    // The bounds check turns a negative or too-large id into null instead of an
    // ArrayIndexOutOfBoundsException; with the single key present, 0 returns "_all" and 1 or -1
    // returns null.
    if (localId >= 0 && localId < InnerBrLookup.sKeys.length) {
      return InnerBrLookup.sKeys[localId];
    }
    return null;
  }

    /**
     * Java runs a nested class's static initialiser on its first active use, so sKeys is built on
     * the first call to convertBrIdToString that passes the range check.
     */
    private static class InnerBrLookup {
    /**
     * The index of each entry is the id it names, so entries must stay in id order; adding a name
     * at the end extends the range that convertBrIdToString accepts by one.
     */
    static String[] sKeys = new String[]{
        "_all"};
  }
}
