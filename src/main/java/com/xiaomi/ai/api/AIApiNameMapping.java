/*
 * Resolves an instruction's namespace and name to the Java payload class that represents it, using
 * one static lookup table filled once when the class is initialized. Every entry maps a
 * "Namespace.Name" string to a nested class of a per-namespace holder such as Agent or
 * PlaybackController. findClass joins its two arguments with a dot and returns the class the table
 * holds for that string, or null when there is none. Nothing in this class writes to the table
 * after the static initializer, so lookups only read the shared map.
 */
package com.xiaomi.ai.api;

import com.xiaomi.ai.api.common.ApiNameMapping;

import java.util.HashMap;
import java.util.Map;

/**
 * Implements the ApiNameMapping lookup; instances carry no state of their own, so any number of
 * them share the same static table and give the same answers.
 */
public class AIApiNameMapping implements ApiNameMapping {

  /**
   * Keyed by the exact, case-sensitive wire name, for example "Speaker.SetVolume"; values are
   * payload classes, not instances. A HashMap keeps no order, so the order of the put calls below
   * has no effect on lookups, but a repeated key would silently replace the class registered
   * earlier.
   */
  private static Map<String, Class<?>> classMapping = new HashMap<String, Class<?>>();

  static {
    // Runs once, when the JVM initializes this class and before any findClass call can reach the
    // map. A payload class left out of this list cannot be resolved: findClass returns null for
    // its name even though the class exists and carries its own namespace annotation.
    classMapping.put("Agent.Forward", Agent.Forward.class);
    classMapping.put("Agent.Query", Agent.Query.class);
    classMapping.put("Agent.Answer", Agent.Answer.class);
    classMapping.put("Alerts.UpdateAlertStatus", Alerts.UpdateAlertStatus.class);
    classMapping.put("Alerts.StopAlert", Alerts.StopAlert.class);
    classMapping.put("Alerts.DeleteAlert", Alerts.DeleteAlert.class);
    classMapping.put("Alerts.SetAlert", Alerts.SetAlert.class);
    classMapping.put("Alerts.DeliverAlertIntention", Alerts.DeliverAlertIntention.class);
    classMapping.put("Application.QueryBonusAssistant", Application.QueryBonusAssistant.class);
    classMapping.put("Application.SetBonusAssistantProperty", Application.SetBonusAssistantProperty.class);
    classMapping.put("Application.OperateTvApp", Application.OperateTvApp.class);
    classMapping.put("Application.SimulateClickV0", Application.SimulateClickV0.class);
    classMapping.put("Application.OperateWXInDriveMode", Application.OperateWXInDriveMode.class);
    classMapping.put("Application.CheckAppsFailed", Application.CheckAppsFailed.class);
    classMapping.put("Application.CheckApps", Application.CheckApps.class);
    classMapping.put("Application.Operate", Application.Operate.class);
    classMapping.put("Application.AppDetail", Application.AppDetail.class);
    classMapping.put("AudioPlayer.CancelFromFavorites", AudioPlayer.CancelFromFavorites.class);
    classMapping.put("AudioPlayer.AddToFavorites", AudioPlayer.AddToFavorites.class);
    classMapping.put("AudioPlayer.PlaybackState", AudioPlayer.PlaybackState.class);
    classMapping.put("AudioPlayer.Play", AudioPlayer.Play.class);
    classMapping.put("AudioPlayer.PlaybackTrack", AudioPlayer.PlaybackTrack.class);
    classMapping.put("AudioPlayer.PlayFavorites", AudioPlayer.PlayFavorites.class);
    classMapping.put("AutoController.SetACMode", AutoController.SetACMode.class);
    classMapping.put("AutoController.TurnOff", AutoController.TurnOff.class);
    classMapping.put("AutoController.SetSeatWindSpeed", AutoController.SetSeatWindSpeed.class);
    classMapping.put("AutoController.SetACTemperature", AutoController.SetACTemperature.class);
    classMapping.put("AutoController.SetDrivingMode", AutoController.SetDrivingMode.class);
    classMapping.put("AutoController.AdjustBrightness", AutoController.AdjustBrightness.class);
    classMapping.put("AutoController.QueryEndurance", AutoController.QueryEndurance.class);
    classMapping.put("AutoController.TurnOn", AutoController.TurnOn.class);
    classMapping.put("AutoController.AdjustACWindSpeed", AutoController.AdjustACWindSpeed.class);
    classMapping.put("AutoController.SetACWindSpeed", AutoController.SetACWindSpeed.class);
    classMapping.put("AutoController.QueryVehicleCondition", AutoController.QueryVehicleCondition.class);
    classMapping.put("AutoController.AdjustACTemperature", AutoController.AdjustACTemperature.class);
    classMapping.put("AutoController.SetSeatTemperature", AutoController.SetSeatTemperature.class);
    classMapping.put("Bluetooth.Switch", Bluetooth.Switch.class);
    classMapping.put("Bluetooth.TurnOff", Bluetooth.TurnOff.class);
    classMapping.put("Bluetooth.Connect", Bluetooth.Connect.class);
    classMapping.put("Bluetooth.TurnOn", Bluetooth.TurnOn.class);
    classMapping.put("Bluetooth.Disconnect", Bluetooth.Disconnect.class);
    classMapping.put("BrightnessController.AdjustBrightness", BrightnessController.AdjustBrightness.class);
    classMapping.put("BrightnessController.SetBrightness", BrightnessController.SetBrightness.class);
    classMapping.put("BuiltinSkills.PreferredSkills", BuiltinSkills.PreferredSkills.class);
    // This key has two dots, so findClass builds it either from namespace "BuiltinSkills" with
    // name "Translation.Settings" or from namespace "BuiltinSkills.Translation" with name
    // "Settings"; both joins produce the same string and return BuiltinSkills.TranslationSettings,
    // whose Java name drops the inner dot.
    classMapping.put("BuiltinSkills.Translation.Settings", BuiltinSkills.TranslationSettings.class);
    classMapping.put("ChannelController.ChangeTVChannel", ChannelController.ChangeTVChannel.class);
    classMapping.put("ChannelController.ChangeRadioChannel", ChannelController.ChangeRadioChannel.class);
    classMapping.put("CustomDirective.ExecuteDeviceSkill", CustomDirective.ExecuteDeviceSkill.class);
    // DeviceBinding registers request and result names as separate entries, so ScanDevices and
    // ScanDevicesResult resolve to two distinct classes; adding one of a pair does not register
    // the other.
    classMapping.put("DeviceBinding.ScanDevicesResult", DeviceBinding.ScanDevicesResult.class);
    classMapping.put("DeviceBinding.PairDevicesResult", DeviceBinding.PairDevicesResult.class);
    classMapping.put("DeviceBinding.PairDevices", DeviceBinding.PairDevices.class);
    classMapping.put("DeviceBinding.ScanDevices", DeviceBinding.ScanDevices.class);
    classMapping.put("DeviceBinding.PairBluetooth", DeviceBinding.PairBluetooth.class);
    classMapping.put("Dialog.Open", Dialog.Open.class);
    classMapping.put("Dialog.Finish", Dialog.Finish.class);
    classMapping.put("Dialog.Close", Dialog.Close.class);
    classMapping.put("Dialog.OpenMultipleTurn", Dialog.OpenMultipleTurn.class);
    classMapping.put("Dialog.CloseMultipleTurn", Dialog.CloseMultipleTurn.class);
    classMapping.put("Execution.RequestControl", Execution.RequestControl.class);
    classMapping.put("Execution.ProcessControl", Execution.ProcessControl.class);
    classMapping.put("GPS.TurnOff", GPS.TurnOff.class);
    classMapping.put("GPS.TurnOn", GPS.TurnOn.class);
    classMapping.put("GPS.Switch", GPS.Switch.class);
    classMapping.put("General.QueryClientStatus", General.QueryClientStatus.class);
    classMapping.put("General.RenewSession", General.RenewSession.class);
    classMapping.put("Launcher.LaunchApp", Launcher.LaunchApp.class);
    classMapping.put("Launcher.LaunchGeneralQuickApp", Launcher.LaunchGeneralQuickApp.class);
    classMapping.put("Launcher.LaunchShortcut", Launcher.LaunchShortcut.class);
    classMapping.put("Launcher.LaunchQuickApp", Launcher.LaunchQuickApp.class);
    // The wire namespace here is "Map" while the holder class is Maps, so the key string, not the
    // Java class name, decides the match: findClass("Map", "ZoomIn") resolves to Maps.ZoomIn,
    // while findClass("Maps", "ZoomIn") returns null.
    classMapping.put("Map.SetMapMode", Maps.SetMapMode.class);
    classMapping.put("Map.ZoomOut", Maps.ZoomOut.class);
    classMapping.put("Map.SearchAlong", Maps.SearchAlong.class);
    classMapping.put("Map.BackToNavigation", Maps.BackToNavigation.class);
    classMapping.put("Map.SetPreference", Maps.SetPreference.class);
    classMapping.put("Map.ZoomIn", Maps.ZoomIn.class);
    classMapping.put("Map.AddMidPoi", Maps.AddMidPoi.class);
    classMapping.put("Map.ShowTips", Maps.ShowTips.class);
    classMapping.put("Map.ModifyUsualAddress", Maps.ModifyUsualAddress.class);
    classMapping.put("Map.PlanRoute", Maps.PlanRoute.class);
    classMapping.put("Map.ExecuteDirective", Maps.ExecuteDirective.class);
    // Memo requests and the Memo responses (DeleteResponse, CreateResponse) sit under the same
    // namespace prefix and differ only by name; Template.Memo further down is a separate key under
    // another namespace.
    classMapping.put("Memo.GetMore", Memo.GetMore.class);
    classMapping.put("Memo.MultipleTurnStarted", Memo.MultipleTurnStarted.class);
    classMapping.put("Memo.Delete", Memo.Delete.class);
    classMapping.put("Memo.DeleteResponse", Memo.DeleteResponse.class);
    classMapping.put("Memo.MultipleTurnFinished", Memo.MultipleTurnFinished.class);
    classMapping.put("Memo.StartMultipleTurn", Memo.StartMultipleTurn.class);
    classMapping.put("Memo.CreateResponse", Memo.CreateResponse.class);
    classMapping.put("Microphone.TurnOff", Microphone.TurnOff.class);
    classMapping.put("Network.TurnOn", Network.TurnOn.class);
    classMapping.put("Network.TurnOff", Network.TurnOff.class);
    classMapping.put("Network.Switch", Network.Switch.class);
    // Nlp registers several request variants (Request, NlpSimpleRequest, PostBackRequest,
    // ConstructRequest, LoadMore) as separate keys, each mapping to its own class.
    classMapping.put("Nlp.Request", Nlp.Request.class);
    classMapping.put("Nlp.NlpSimpleRequest", Nlp.NlpSimpleRequest.class);
    classMapping.put("Nlp.PostBackRequest", Nlp.PostBackRequest.class);
    classMapping.put("Nlp.ConstructRequest", Nlp.ConstructRequest.class);
    classMapping.put("Nlp.LoadMore", Nlp.LoadMore.class);
    classMapping.put("Personalize.Execute", Personalize.Execute.class);
    classMapping.put("Phone.PickUp", Phone.PickUp.class);
    classMapping.put("Phone.SetNickname", Phone.SetNickname.class);
    classMapping.put("Phone.HangUp", Phone.HangUp.class);
    classMapping.put("Phone.MakeCall", Phone.MakeCall.class);
    classMapping.put("Phone.ShowContacts", Phone.ShowContacts.class);
    // PlaybackController.Play and AudioPlayer.Play share the name part but not the namespace, so
    // the full joined key keeps them apart; a lookup by name alone would collide.
    classMapping.put("PlaybackController.Next", PlaybackController.Next.class);
    classMapping.put("PlaybackController.Seek", PlaybackController.Seek.class);
    classMapping.put("PlaybackController.SkipEnd", PlaybackController.SkipEnd.class);
    classMapping.put("PlaybackController.CancelStopAfter", PlaybackController.CancelStopAfter.class);
    classMapping.put("PlaybackController.StopAfter", PlaybackController.StopAfter.class);
    classMapping.put("PlaybackController.StartOver", PlaybackController.StartOver.class);
    classMapping.put("PlaybackController.SetProperty", PlaybackController.SetProperty.class);
    classMapping.put("PlaybackController.Rewind", PlaybackController.Rewind.class);
    classMapping.put("PlaybackController.Stop", PlaybackController.Stop.class);
    classMapping.put("PlaybackController.FastForward", PlaybackController.FastForward.class);
    classMapping.put("PlaybackController.Pause", PlaybackController.Pause.class);
    classMapping.put("PlaybackController.SetAudioSource", PlaybackController.SetAudioSource.class);
    classMapping.put("PlaybackController.SkipStart", PlaybackController.SkipStart.class);
    classMapping.put("PlaybackController.Prev", PlaybackController.Prev.class);
    classMapping.put("PlaybackController.ContinuePlaying", PlaybackController.ContinuePlaying.class);
    classMapping.put("PlaybackController.Play", PlaybackController.Play.class);
    classMapping.put("Selector.Select", Selector.Select.class);
    // ConnectionChallenge and ConnectionChallengeAck are two separate keys with their own classes,
    // so each must be registered on its own to be found.
    classMapping.put("Settings.ConnectionChallengeAck", Settings.ConnectionChallengeAck.class);
    classMapping.put("Settings.PowerState", Settings.PowerState.class);
    classMapping.put("Settings.GlobalConfig", Settings.GlobalConfig.class);
    classMapping.put("Settings.SetAIShortcut", Settings.SetAIShortcut.class);
    classMapping.put("Settings.ConnectionChallenge", Settings.ConnectionChallenge.class);
    classMapping.put("Speaker.AdjustVolume", Speaker.AdjustVolume.class);
    classMapping.put("Speaker.SetMute", Speaker.SetMute.class);
    classMapping.put("Speaker.SetVolume", Speaker.SetVolume.class);
    classMapping.put("SpeechRecognizer.StopCapture", SpeechRecognizer.StopCapture.class);
    classMapping.put("SpeechRecognizer.Recognize", SpeechRecognizer.Recognize.class);
    classMapping.put("SpeechRecognizer.RecognizeStreamFinished", SpeechRecognizer.RecognizeStreamFinished.class);
    classMapping.put("SpeechRecognizer.RecognizeState", SpeechRecognizer.RecognizeState.class);
    classMapping.put("SpeechRecognizer.ExpectSpeech", SpeechRecognizer.ExpectSpeech.class);
    classMapping.put("SpeechRecognizer.RecognizeResult", SpeechRecognizer.RecognizeResult.class);
    classMapping.put("SpeechSettings.SetLanguage", SpeechSettings.SetLanguage.class);
    classMapping.put("SpeechSettings.OperatedQuery", SpeechSettings.OperatedQuery.class);
    classMapping.put("SpeechSettings.UnsupportedLanguage", SpeechSettings.UnsupportedLanguage.class);
    classMapping.put("SpeechSynthesizer.FinishSpeakStream", SpeechSynthesizer.FinishSpeakStream.class);
    classMapping.put("SpeechSynthesizer.Speak", SpeechSynthesizer.Speak.class);
    classMapping.put("SpeechSynthesizer.Synthesize", SpeechSynthesizer.Synthesize.class);
    classMapping.put("Station.DisplayDetails", Station.DisplayDetails.class);
    classMapping.put("Suggestion.UploadExposeQueries", Suggestion.UploadExposeQueries.class);
    classMapping.put("Suggestion.ShowContextSuggestions", Suggestion.ShowContextSuggestions.class);
    classMapping.put("Suggestion.FetchContextSuggestions", Suggestion.FetchContextSuggestions.class);
    // Wire namespace "System" maps to the holder class Sys, so findClass("System", "Power")
    // returns Sys.Power, and a caller passing "Sys" as the namespace gets null.
    classMapping.put("System.Exception", Sys.Exception.class);
    classMapping.put("System.AudioStore", Sys.AudioStore.class);
    classMapping.put("System.SetProperty", Sys.SetProperty.class);
    classMapping.put("System.ChangeVoiceAssistantLogo", Sys.ChangeVoiceAssistantLogo.class);
    classMapping.put("System.DeviceState", Sys.DeviceState.class);
    classMapping.put("System.Power", Sys.Power.class);
    classMapping.put("System.UpgradeRom", Sys.UpgradeRom.class);
    classMapping.put("System.TruncationNotification", Sys.TruncationNotification.class);
    classMapping.put("System.ReportPhoneLag", Sys.ReportPhoneLag.class);
    classMapping.put("System.AudioStoreStreamFinished", Sys.AudioStoreStreamFinished.class);
    classMapping.put("System.FileStoreFailedNotification", Sys.FileStoreFailedNotification.class);
    classMapping.put("System.PhoneLag", Sys.PhoneLag.class);
    // Template.Memo and Template.Application reuse words that are also namespace prefixes in this
    // table (Memo, Application); because keys are compared as whole strings, "Template.Memo" and
    // "Memo.Delete" never interfere.
    classMapping.put("Template.Lists", Template.Lists.class);
    classMapping.put("Template.Music", Template.Music.class);
    classMapping.put("Template.PlayInfo", Template.PlayInfo.class);
    classMapping.put("Template.Memo", Template.Memo.class);
    classMapping.put("Template.Application", Template.Application.class);
    classMapping.put("Template.AIShortcut", Template.AIShortcut.class);
    classMapping.put("Template.Toast", Template.Toast.class);
    classMapping.put("Template.SwitchPanel", Template.SwitchPanel.class);
    classMapping.put("Template.Weather", Template.Weather.class);
    classMapping.put("Template.General", Template.General.class);
    // General and General2 are two independent entries; the suffix is part of the name, so
    // findClass("Template", "General2") does not fall back to Template.General.
    classMapping.put("Template.General2", Template.General2.class);
    classMapping.put("Template.AdjustProgress", Template.AdjustProgress.class);
    classMapping.put("UIController.Navigate", UIController.Navigate.class);
    classMapping.put("Video.VideoRecgV0", Video.VideoRecgV0.class);
    // Last registration in the block; any new payload class must be added inside this static block
    // so the map holds it before the first lookup.
    classMapping.put("Video.DisplayDetails", Video.DisplayDetails.class);
  }

  /**
   * Returns null rather than throwing when the pair is unknown, so callers must check the result
   * before using it to deserialize a payload. Neither argument is checked: a null namespace
   * becomes the text "null" in the joined key and simply fails to match.
   */
  public Class<?> findClass(final String namespace, final String name) {
    // Example: namespace "Agent" and name "Query" join to "Agent.Query", which the table maps to
    // Agent.Query; the dot is always inserted, so a name that already starts with a dot yields
    // "Agent..Query" and no match.
    final String fullName = namespace + "." + name;
    // HashMap.get compares the whole string with equals, so case and spacing must match the
    // registered key exactly; "agent.query" returns null.
    return classMapping.get(fullName);
  }
}
