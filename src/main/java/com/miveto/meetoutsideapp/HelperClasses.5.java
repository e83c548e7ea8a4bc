package com.miveto.meetoutsideapp;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Holder for static nested helpers; it keeps no state of its own.
 */
public class HelperClasses {

    /**
     * Static helpers that write count badges and swipe handlers straight into the views of the
     * given activity. Android views may only be changed on the thread that created them, so call
     * these from the UI thread.
     */
    public static class MenuHelper {
        /**
         * Each field is replaced by its SetSwipeActions method on every call. The listener it
         * holds captures the activity, so that activity stays reachable until the next call
         * replaces the field.
         */
        static OnSwipeTouchListener onSwipeTouchListenerMenuUpdates, onSwipeTouchListenerChatUpdates, onSwipeTouchListenerActivities, onSwipeTouchListenerNetwork, onSwipeTouchListenerSearch, onSwipeTouchListenerEditProfile;
        /**
         * Hides the menu panel and shows the updates panel. INVISIBLE keeps each panel's layout
         * space, so the two can sit in the same area without the layout shifting.
         */
        private static void OnButtonClickMenuUpdates(View vMenuTitleBarButton, View viewMenu, View viewMenuUpdates) {
            viewMenu.setVisibility(View.INVISIBLE);
            viewMenuUpdates.setVisibility(View.VISIBLE);
        }

        /**
         * Reverse of OnButtonClickMenuUpdates: hides the updates panel and shows the menu again.
         */
        private static void OnButtonClickChatUpdates(View vMenuTitleBarButton, View viewMenu, View viewMenuUpdates) {
            viewMenuUpdates.setVisibility(View.INVISIBLE);
            viewMenu.setVisibility(View.VISIBLE);
        }

        /**
         * Shows or hides each chat badge from one ChatCounts snapshot. A badge is shown only for a
         * count above zero; zero or negative hides it but keeps its space. Any exception is logged
         * and swallowed, so badges set before the failing view keep their new values and later
         * ones keep their old values.
         */
        public static void SetChatCounts(XmlHandlerHelper.ChatCounts ChatCounts, Activity activity, ImageView imgChatCountsChatRequests, TextView tvChatCountsTotal) {
            try {
                int OnlineCount = ChatCounts.TotalOnlineCount;
                int NetworkOnlineCount = ChatCounts.NetworkOnlineCount;

                int ChatsCount = ChatCounts.ChatsCount;
                int RequestsCount = ChatCounts.RequestsCount;
                int MessageCount = ChatCounts.NewMessagesCount;
                int NetworkMessagesCount = ChatCounts.NetworkMessagesCount;

                // The overall badge adds all six counts, including both network counts that the
                // network badge also shows. For example, chats 1, requests 2, messages 3, network
                // messages 0, network online 4 and online 5 give a total of 15.
                int total = ChatsCount + RequestsCount + NetworkMessagesCount + MessageCount + NetworkOnlineCount + OnlineCount;

                TextView tvLiveChatsCount = activity.findViewById(R.id.btnOnlineCount);
                if (ChatCounts.TotalOnlineCount > 0) {
                    tvLiveChatsCount.setText(Integer.toString(ChatCounts.TotalOnlineCount));
                    tvLiveChatsCount.setVisibility(View.VISIBLE);
                } else {
                    tvLiveChatsCount.setVisibility(View.INVISIBLE);
                }

                TextView tvChatRequestsCount = activity.findViewById(R.id.btnChatRequestsCount);
                if (ChatCounts.RequestsCount > 0) {
                    tvChatRequestsCount.setText(Integer.toString(ChatCounts.RequestsCount));
                    tvChatRequestsCount.setVisibility(View.VISIBLE);
                } else {
                    tvChatRequestsCount.setVisibility(View.INVISIBLE);
                }

                TextView tvChatMessagesCount = activity.findViewById(R.id.btnChatMessagesCount);
                if (ChatCounts.NewMessagesCount > 0) {
                    tvChatMessagesCount.setText(Integer.toString(ChatCounts.NewMessagesCount));
                    tvChatMessagesCount.setVisibility(View.VISIBLE);
                } else {
                    tvChatMessagesCount.setVisibility(View.INVISIBLE);
                }

                TextView tvLiveChatCount = (TextView) activity.findViewById(R.id.btnLiveChatsCount);
                if (ChatCounts.ChatsCount > 0) {
                    tvLiveChatCount.setText(Integer.toString(ChatCounts.ChatsCount));
                    tvLiveChatCount.setVisibility(View.VISIBLE);
                } else {
                    tvLiveChatCount.setVisibility(View.INVISIBLE);
                }

                TextView tvNetworkChatUpdatesCount = (TextView) activity.findViewById(R.id.btnNetworkChatUpdatesCount);
                // A single badge carries both network counts. Network online 2 and network
                // messages 3 show "3"? No: they show their sum, "5". It is shown when either count
                // is positive.
                if ((ChatCounts.NetworkOnlineCount > 0) || (ChatCounts.NetworkMessagesCount > 0)) {
                    tvNetworkChatUpdatesCount.setText(Integer.toString(ChatCounts.NetworkOnlineCount + ChatCounts.NetworkMessagesCount));
                    tvNetworkChatUpdatesCount.setVisibility(View.VISIBLE);
                } else {
                    tvNetworkChatUpdatesCount.setVisibility(View.INVISIBLE);
                }

                if (total > 0) {
                    tvChatCountsTotal.setText(Integer.toString(total));
                    tvChatCountsTotal.setVisibility(View.VISIBLE);
                } else {
                    tvChatCountsTotal.setVisibility(View.INVISIBLE);
                }
            } catch (Exception Ex) {
                // Log.e needs a non-null message, and getMessage() can return null for some
                // exceptions.
                Log.e("Error in SetCCCHC - ", Ex.getMessage());
            }
        }

        /**
         * Fills every Activities and Network row and badge from one ActivitiesAllCountsForUser
         * snapshot. It keeps two running sums: ActivitiesTotalCount for the Activities title and
         * ActivitiesNewCount for its "new" badge. Network interest counts are kept apart in
         * NetworkNewCount. Rows with a zero count are set to GONE, which removes their space.
         * Per-row "new" badges are set to INVISIBLE, which keeps it. Any exception skips every
         * later step, including the menu update and the swipe setup at the end.
         */
        public static void SetActivitiesLinkCounts(XmlHandlerHelper.ActivitiesAllCountsForUser ActivitiesCounts, Activity activity, TextView tvActivitiesCount, Context context) {
            try {
                int DIRReceivedNewCount = ActivitiesCounts.DatingInterestsReceivedNewCount;
                int DRRReceivedNewCount = ActivitiesCounts.MeetingRequestsReceivedNewCount;
                int VCSIReceivedNewCount = ActivitiesCounts.VideoChatSessionInterestReceivedNewCount;
                int ACSIReceivedNewCount = ActivitiesCounts.AudioChatSessionInterestReceivedNewCount;

                //RUNNING NEW AND TOTAL COUNTS OVER ALL ACTIVITIES
                int ActivitiesNewCount = DRRReceivedNewCount, ActivitiesTotalCount = 0;

                //FIND OUT DRR ACTIVITIES STATS HERE
                Button btnDRR = activity.findViewById(R.id.btnDRR);
                TextView btnDRRNew = activity.findViewById(R.id.btnDRRNew);

                RelativeLayout rlBtnDRR = activity.findViewById(R.id.rlbtnDRR);
                // ActivitiesNewCount starts out equal to the DRR new count. Both branches that
                // must not count it reset it to 0. This only works because DRR is the first block
                // to touch the sum, so moving this block below another would wipe that block's new
                // count.
                if (ActivitiesCounts.MeetingRequestsReceivedCount != 0) {
                    rlBtnDRR.setVisibility(View.VISIBLE);
                    if (DRRReceivedNewCount > 0) {
                        btnDRR.setText("Date Requests Received (" + Integer.toString(ActivitiesCounts.MeetingRequestsReceivedCount) + ")");
                        btnDRRNew.setText("" + Integer.toString(ActivitiesCounts.MeetingRequestsReceivedNewCount));
                        btnDRRNew.setVisibility(View.VISIBLE);
                    } else {
                        btnDRR.setText("Date Requests Received (" + Integer.toString(ActivitiesCounts.MeetingRequestsReceivedCount) + ")");
                        btnDRRNew.setVisibility(View.INVISIBLE);
                        ActivitiesNewCount = 0;
                    }
                    ActivitiesTotalCount += ActivitiesCounts.MeetingRequestsReceivedCount;
                } else {
                    btnDRR.setText("Date Requests Received");
                    btnDRRNew.setVisibility(View.INVISIBLE);
                    rlBtnDRR.setVisibility(View.GONE);
                    ActivitiesNewCount = 0;
                }

                // Sent counts add to the Activities total only. They have no "new" badge and never
                // add to ActivitiesNewCount.
                Button btnDRS = activity.findViewById(R.id.btnDRS);
                RelativeLayout rlBtnDRS = activity.findViewById(R.id.rlbtnDRS);
                if (ActivitiesCounts.MeetingRequestsSentCount != 0) {
                    rlBtnDRS.setVisibility(View.VISIBLE);
                    btnDRS.setText("Date Requests Sent (" + Integer.toString(ActivitiesCounts.MeetingRequestsSentCount) + ")");
                    ActivitiesTotalCount += ActivitiesCounts.MeetingRequestsSentCount;
                } else {
                    btnDRS.setText("Date Requests Sent");
                    rlBtnDRS.setVisibility(View.GONE);
                }

                //FIND OUT DATING INTERESTS ACTIVITIES STATS HERE
                Button btnDIReceived = activity.findViewById(R.id.btnDIR);
                TextView btnDIReceivedNew = activity.findViewById(R.id.btnDIRNew);
                RelativeLayout rlBtnDIR = activity.findViewById(R.id.rlbtnDIR);
                if (ActivitiesCounts.DatingInterestsReceivedCount != 0) {
                    rlBtnDIR.setVisibility(View.VISIBLE);
                    if (DIRReceivedNewCount > 0) {
                        btnDIReceived.setText("Dating Interests Received (" + Integer.toString(ActivitiesCounts.DatingInterestsReceivedCount) + ")");
                        btnDIReceivedNew.setText("" + Integer.toString(ActivitiesCounts.DatingInterestsReceivedNewCount));
                        btnDIReceivedNew.setVisibility(View.VISIBLE);
                        ActivitiesNewCount += DIRReceivedNewCount;
                    } else {
                        btnDIReceived.setText("Dating Interests Received (" + Integer.toString(ActivitiesCounts.DatingInterestsReceivedCount) + ")");
                        btnDIReceivedNew.setVisibility(View.INVISIBLE);
                    }
                    ActivitiesTotalCount += ActivitiesCounts.DatingInterestsReceivedCount;
                } else {
                    btnDIReceived.setText("Dating Interests Received");
                    btnDIReceivedNew.setVisibility(View.INVISIBLE);
                    rlBtnDIR.setVisibility(View.GONE);
                }

                Button btnDISent = activity.findViewById(R.id.btnDIS);
                RelativeLayout rlBtnDIS = activity.findViewById(R.id.rlbtnDIS);
                if (ActivitiesCounts.DatingInterestsSentCount != 0) {
                    rlBtnDIS.setVisibility(View.VISIBLE);
                    btnDISent.setText("Dating Interests Sent (" + Integer.toString(ActivitiesCounts.DatingInterestsSentCount) + ")");
                    ActivitiesTotalCount += ActivitiesCounts.DatingInterestsSentCount;
                } else {
                    btnDISent.setText("Dating Interests Sent");
                    rlBtnDIS.setVisibility(View.GONE);
                }

                //FIND OUT VIDEO CHAT SESSIONS INTEREST ACTIVITIES STATS HERE
                Button btnVCSIReceived = activity.findViewById(R.id.btnVCSIReceived);
                TextView btnVCSIReceivedNew = activity.findViewById(R.id.btnVCSIReceivedNew);
                RelativeLayout rlBtnVCSIR = activity.findViewById(R.id.rlbtnVCSIR);
                if (ActivitiesCounts.VideoChatSessionInterestReceivedCount != 0) {
                    rlBtnVCSIR.setVisibility(View.VISIBLE);
                    if (VCSIReceivedNewCount > 0) {
                        btnVCSIReceived.setText("Video Chat Sessions (" + Integer.toString(ActivitiesCounts.VideoChatSessionInterestReceivedCount) + ")");
                        btnVCSIReceivedNew.setText("" + Integer.toString(ActivitiesCounts.VideoChatSessionInterestReceivedNewCount));
                        btnVCSIReceivedNew.setVisibility(View.VISIBLE);
                        ActivitiesNewCount += VCSIReceivedNewCount;
                    } else {
                        btnVCSIReceived.setText("Video Chat Sessions (" + Integer.toString(ActivitiesCounts.VideoChatSessionInterestReceivedCount) + ")");
                        btnVCSIReceivedNew.setVisibility(View.INVISIBLE);
                    }
                    ActivitiesTotalCount += ActivitiesCounts.VideoChatSessionInterestReceivedCount;
                } else {
                    btnVCSIReceived.setText("Video Chat Sessions");
                    btnVCSIReceivedNew.setVisibility(View.INVISIBLE);
                    rlBtnVCSIR.setVisibility(View.GONE);
                }

                Button btnVCSISent = activity.findViewById(R.id.btnVCSISent);
                RelativeLayout rlBtnVCSIS = activity.findViewById(R.id.rlbtnVCSIS);
                if (ActivitiesCounts.VideoChatSessionInterestSentCount != 0) {
                    rlBtnVCSIS.setVisibility(View.VISIBLE);
                    btnVCSISent.setText("Video Sessions Sent (" + Integer.toString(ActivitiesCounts.VideoChatSessionInterestSentCount) + ")");
                    ActivitiesTotalCount += ActivitiesCounts.VideoChatSessionInterestSentCount;
                } else {
                    btnVCSISent.setText("Video Sessions Sent");
                    rlBtnVCSIS.setVisibility(View.GONE);
                }

                //FIND OUT AUDIO CHAT SESSIONS INTEREST ACTIVITIES STATS HERE
                Button btnACSIReceived = activity.findViewById(R.id.btnACSIReceived);
                TextView btnACSIReceivedNew = activity.findViewById(R.id.btnACSIReceivedNew);
                RelativeLayout rlBtnACSIR = activity.findViewById(R.id.rlbtnACSIR);
                if (ActivitiesCounts.AudioChatSessionInterestReceivedCount != 0) {
                    rlBtnACSIR.setVisibility(View.VISIBLE);
                    if (ACSIReceivedNewCount > 0) {
                        btnACSIReceived.setText("Audio Chat Sessions (" + Integer.toString(ActivitiesCounts.AudioChatSessionInterestReceivedCount) + ")");
                        btnACSIReceivedNew.setText("" + Integer.toString(ActivitiesCounts.AudioChatSessionInterestReceivedNewCount));
                        btnACSIReceivedNew.setVisibility(View.VISIBLE);
                        ActivitiesNewCount += ACSIReceivedNewCount;
                    } else {
                        btnACSIReceived.setText("Audio Chat Sessions (" + Integer.toString(ActivitiesCounts.AudioChatSessionInterestReceivedCount) + ")");
                        btnACSIReceivedNew.setVisibility(View.INVISIBLE);
                    }
                    ActivitiesTotalCount += ActivitiesCounts.AudioChatSessionInterestReceivedCount;
                } else {
                    btnACSIReceived.setText("Audio Chat Sessions");
                    btnACSIReceivedNew.setVisibility(View.INVISIBLE);
                    rlBtnACSIR.setVisibility(View.GONE);
                }

                Button btnACSISent = activity.findViewById(R.id.btnACSISent);
                RelativeLayout rlBtnACSIS = activity.findViewById(R.id.rlbtnACSIS);
                if (ActivitiesCounts.AudioChatSessionInterestSentCount != 0) {
                    rlBtnACSIS.setVisibility(View.VISIBLE);
                    btnACSISent.setText("Audio Sessions Sent (" + Integer.toString(ActivitiesCounts.AudioChatSessionInterestSentCount) + ")");
                    ActivitiesTotalCount += ActivitiesCounts.AudioChatSessionInterestSentCount;
                } else {
                    btnACSISent.setText("Audio Sessions Sent");
                    rlBtnACSIS.setVisibility(View.GONE);
                }

                //FIND OTHER STATS AS WELL HERE
                Button btnAllAccepted = activity.findViewById(R.id.btnAllAccepted);
                RelativeLayout rlBtnAllAccepted = activity.findViewById(R.id.rlbtnAllAccepted);
                // All Accepted only labels its row; it adds to neither running sum.
                if (ActivitiesCounts.AllAcceptedCount != 0) {
                    rlBtnAllAccepted.setVisibility(View.VISIBLE);
                    btnAllAccepted.setText("All Accepted (" + Integer.toString(ActivitiesCounts.AllAcceptedCount) + ")");
                } else {
                    btnAllAccepted.setText("All Accepted");
                    rlBtnAllAccepted.setVisibility(View.GONE);
                }

                //GET COUNTS FOR MESSAGES, PHOTOS
                int MessagingPhotosTotalCount = ActivitiesCounts.MessagesPhotosTotalAvailableUserCount;
                Button btnPhotoMessaging = activity.findViewById(R.id.btnPhotoMessaging);
                TextView btnPhotoMessagingNew = activity.findViewById(R.id.btnPhotoMessagingNew);
                btnPhotoMessaging.setText("Messaging & Photos");

                RelativeLayout rlBtnPhotoMessaging = activity.findViewById(R.id.rlbtnPhotoMessaging);
                String newText = "";
                // The row total comes from a single server count. The new messages and new photos
                // counts only drive the badge and the new sum.
                if (MessagingPhotosTotalCount != 0) {
                    rlBtnPhotoMessaging.setVisibility(View.VISIBLE);
                    btnPhotoMessaging.setText("Messaging & Photos (" + Integer.toString(MessagingPhotosTotalCount) + ")");
                    ActivitiesTotalCount += MessagingPhotosTotalCount;

                    // The badge text shows which kinds are new. For example, 3 new messages and 2
                    // new photos give "3M-2P", messages alone give "3M", and photos alone give
                    // "2P".
                    if ((ActivitiesCounts.MessagesReceivedNewCount > 0) && (ActivitiesCounts.PhotosReceivedNewCount > 0)) {
                        newText = (ActivitiesCounts.MessagesReceivedNewCount) + "M-" + (ActivitiesCounts.PhotosReceivedNewCount) + "P";
                        btnPhotoMessagingNew.setText(newText);
                        btnPhotoMessagingNew.setVisibility(View.VISIBLE);
                    } else if ((ActivitiesCounts.MessagesReceivedNewCount > 0) && (ActivitiesCounts.PhotosReceivedNewCount <= 0)) {
                        newText = (ActivitiesCounts.MessagesReceivedNewCount) + "M";
                        btnPhotoMessagingNew.setText(newText);
                        btnPhotoMessagingNew.setVisibility(View.VISIBLE);
                    } else if ((ActivitiesCounts.MessagesReceivedNewCount <= 0) && (ActivitiesCounts.PhotosReceivedNewCount > 0)) {
                        newText = (ActivitiesCounts.PhotosReceivedNewCount) + "P";
                        btnPhotoMessagingNew.setText(newText);
                        btnPhotoMessagingNew.setVisibility(View.VISIBLE);
                    }

                    // Both new counts are added whenever the row total is non-zero, including
                    // counts of zero or below.
                    ActivitiesNewCount += (ActivitiesCounts.MessagesReceivedNewCount + ActivitiesCounts.PhotosReceivedNewCount);

                    // This decides the badge's final visibility, overriding what the branches
                    // above set. When neither count is positive, the text from an earlier call
                    // stays but is hidden.
                    if ((ActivitiesCounts.MessagesReceivedNewCount > 0) || (ActivitiesCounts.PhotosReceivedNewCount) > 0) {
                        btnPhotoMessagingNew.setVisibility(View.VISIBLE);
                    } else {
                        btnPhotoMessagingNew.setVisibility(View.INVISIBLE);
                    }
                } else {
                    btnPhotoMessagingNew.setVisibility(View.INVISIBLE);
                    rlBtnPhotoMessaging.setVisibility(View.GONE);
                    newText = "";
                }

                //GET COUNTS FOR PUBLIC MESSAGE BOARD REPLIES
                Button btnPMBReplies = activity.findViewById(R.id.btnPMBR);
                TextView btnPMBRepliesNew = activity.findViewById(R.id.btnPMBRNew);
                RelativeLayout rlBtnPMBR = activity.findViewById(R.id.rlbtnPMBR);
                // Unlike most rows, this one tests > 0, so a negative total also hides the row.
                if (ActivitiesCounts.PMBRepliesTotalCount > 0) {
                    rlBtnPMBR.setVisibility(View.VISIBLE);
                    btnPMBReplies.setText("PMB Replies (" + Integer.toString(ActivitiesCounts.PMBRepliesTotalCount) + ")");
                    ActivitiesTotalCount += ActivitiesCounts.PMBRepliesTotalCount;

                    if (ActivitiesCounts.PMBRepliesNewCount > 0) {
                        btnPMBRepliesNew.setText("" + Integer.toString(ActivitiesCounts.PMBRepliesNewCount));
                        btnPMBRepliesNew.setVisibility(View.VISIBLE);
                        ActivitiesNewCount += ActivitiesCounts.PMBRepliesNewCount;
                    } else {
                        btnPMBRepliesNew.setVisibility(View.INVISIBLE);
                    }
                } else {
                    btnPMBRepliesNew.setVisibility(View.INVISIBLE);
                    rlBtnPMBR.setVisibility(View.GONE);
                }

                //SET PMB TITLE
                Button btnPMB = activity.findViewById(R.id.btnPMB);
                // The PMB title always shows the message count, even 0, and that count never feeds
                // either running sum.
                btnPMB.setText("Public Message Board (PMB) [" + ActivitiesCounts.PMBTotalMessagesCount + "]");

                //GET COUNTS FOR MESSAGE BOARD
                Button btnMessageBoard = activity.findViewById(R.id.btnMessageBoard);
                TextView btnMessageBoardNew = activity.findViewById(R.id.btnMessageBoardNew);
                RelativeLayout rlBtnMessageBoard = activity.findViewById(R.id.rlbtnMessageBoard);
                // Message board counts feed both Activities sums but, like PMB replies, are
                // labelled separately from the PMB title.
                if (ActivitiesCounts.MessageBoardTotalCount != 0) {
                    ActivitiesTotalCount += ActivitiesCounts.MessageBoardTotalCount;
                    btnMessageBoard.setText("Message Board (" + Integer.toString(ActivitiesCounts.MessageBoardTotalCount) + ")");

                    if (ActivitiesCounts.MessageBoardNewCount > 0) {
                        btnMessageBoardNew.setText("" + Integer.toString(ActivitiesCounts.MessageBoardNewCount));
                        btnMessageBoardNew.setVisibility(View.VISIBLE);
                        ActivitiesNewCount += ActivitiesCounts.MessageBoardNewCount;
                    } else {
                        btnMessageBoardNew.setVisibility(View.INVISIBLE);
                    }
                } else {
                    btnMessageBoard.setText("Message Board");
                    btnMessageBoardNew.setVisibility(View.INVISIBLE);
                }

                TextView btnActivitiesNew = activity.findViewById(R.id.btnActivitiesNew);
                Button btnActivities = activity.findViewById(R.id.btnActivities);
                // The "new" badge is shown only when the total is positive, so a positive new
                // count alongside a zero total stays hidden.
                if (ActivitiesTotalCount > 0) {
                    btnActivities.setText("Activities (" + Integer.toString(ActivitiesTotalCount) + ")");

                    if (ActivitiesNewCount > 0) {
                        btnActivitiesNew.setText("" + Integer.toString(ActivitiesNewCount));
                        btnActivitiesNew.setVisibility(View.VISIBLE);
                    } else {
                        btnActivitiesNew.setVisibility(View.INVISIBLE);
                    }

                } else {
                    btnActivities.setText("Activities");
                    btnActivitiesNew.setVisibility(View.INVISIBLE);
                }

                //GET NIR COUNTS IF EXISTS
                Button btnNIReceived = activity.findViewById(R.id.btnNIR);
                TextView btnNIReceivedNew = activity.findViewById(R.id.btnNIRNew);
                RelativeLayout rlBtnNIR = activity.findViewById(R.id.rlbtnNIR);
                // Network new counts start from network interests received. They are kept out of
                // the Activities badge and join only the overall total at the end.
                int NetworkNewCount = ActivitiesCounts.NetworkInterestsReceivedNewCount;
                if (ActivitiesCounts.NetworkInterestsReceivedCount != 0) {
                    rlBtnNIR.setVisibility(View.VISIBLE);
                    btnNIReceived.setText("Network Interests Received (" + Integer.toString(ActivitiesCounts.NetworkInterestsReceivedCount) + ")");
                    if (NetworkNewCount > 0) {
                        btnNIReceivedNew.setText("" + Integer.toString(ActivitiesCounts.NetworkInterestsReceivedNewCount));
                        btnNIReceivedNew.setVisibility(View.VISIBLE);
                    } else {
                        btnNIReceivedNew.setVisibility(View.INVISIBLE);
                    }
                } else {
                    btnNIReceived.setText("Network Interests Received");
                    rlBtnNIR.setVisibility(View.GONE);
                    btnNIReceivedNew.setVisibility(View.INVISIBLE);
                }

                //GET NIS COUNTS IF EXISTS
                Button btnNISent = activity.findViewById(R.id.btnNIS);
                RelativeLayout rlBtnNIS = activity.findViewById(R.id.rlbtnNIS);
                if (ActivitiesCounts.NetworkInterestsSentCount != 0) {
                    rlBtnNIS.setVisibility(View.VISIBLE);
                    btnNISent.setText("Network Interests Sent (" + Integer.toString(ActivitiesCounts.NetworkInterestsSentCount) + ")");
                } else {
                    btnNISent.setText("Network Interests Sent");
                    rlBtnNIS.setVisibility(View.GONE);
                }

                TextView tvNotificationNetwork = activity.findViewById(R.id.btnNetworkNew);
                Button btnNetwork = activity.findViewById(R.id.btnNetwork);
                // This first value covers network interests only. It is overwritten below when
                // network messages or photos are new.
                if (NetworkNewCount > 0) {
                    tvNotificationNetwork.setText("" + Integer.toString(ActivitiesCounts.NetworkInterestsReceivedNewCount));
                    tvNotificationNetwork.setVisibility(View.VISIBLE);
                } else {
                    tvNotificationNetwork.setVisibility(View.INVISIBLE);
                }


                Button btnUserNetwork = activity.findViewById(R.id.btnUserNetwork);
                if (ActivitiesCounts.NetworkTotalCount != 0) {
                    btnNetwork.setText("Network" + " [" + ActivitiesCounts.NetworkTotalCount + "]");
                } else {
                    btnNetwork.setText("Network");
                }
                // Copies the text just set on btnNetwork, so it must stay after both branches
                // above.
                btnUserNetwork.setText(btnNetwork.getText());

                //GET COUNTS FOR NETWORK PHOTOS & MESSAGING
                TextView btnUserNetworkNew = activity.findViewById(R.id.btnUserNetworkNew);
                // Network message and photo badges are only considered when the network has
                // entries. Otherwise NetworkNewCount stays the interests-only count.
                if (ActivitiesCounts.NetworkTotalCount != 0) {
                    // Reset so the empty check below reflects only this block. newText still holds
                    // the Messaging & Photos badge text from earlier in the method.
                    newText = "";
                    if ((ActivitiesCounts.NetworkMessagesNewCount > 0) && (ActivitiesCounts.NetworkPhotosNewCount > 0)) {
                        newText = (ActivitiesCounts.NetworkMessagesNewCount) + "M-" + (ActivitiesCounts.NetworkPhotosNewCount) + "P";
                        btnUserNetworkNew.setText(newText);
                        btnUserNetworkNew.setVisibility(View.VISIBLE);
                    } else if ((ActivitiesCounts.NetworkMessagesNewCount > 0) && (ActivitiesCounts.NetworkPhotosNewCount <= 0)) {
                        newText = (ActivitiesCounts.NetworkMessagesNewCount) + "M";
                        btnUserNetworkNew.setText(newText);
                        btnUserNetworkNew.setVisibility(View.VISIBLE);
                    } else if ((ActivitiesCounts.NetworkMessagesNewCount <= 0) && (ActivitiesCounts.NetworkPhotosNewCount > 0)) {
                        newText = (ActivitiesCounts.NetworkPhotosNewCount) + "P";
                        btnUserNetworkNew.setText(newText);
                        btnUserNetworkNew.setVisibility(View.VISIBLE);
                    }

                    // For example, 2 new network interests, 3 new network messages and 0 new
                    // photos give badge "3M" and a network count of 5.
                    NetworkNewCount += (ActivitiesCounts.NetworkMessagesNewCount + ActivitiesCounts.NetworkPhotosNewCount);

                    // Empty text means neither network messages nor photos are positive. In that
                    // case the network badge keeps the interests-only value set above.
                    if (newText.equals("")) {
                        btnUserNetworkNew.setVisibility(View.INVISIBLE);
                    } else {
                        btnUserNetworkNew.setText(newText);
                        btnUserNetworkNew.setVisibility(View.VISIBLE);

                        tvNotificationNetwork.setText(Integer.toString(NetworkNewCount));
                        tvNotificationNetwork.setVisibility(View.VISIBLE);
                    }
                } else {
                    btnUserNetworkNew.setVisibility(View.INVISIBLE);
                }

                // Overall badge for the menu link. For example, 1 new date request, 2 new dating
                // interests and 3 new messages give 6 activities. Adding a network count of 5
                // gives 11.
                int total = ActivitiesNewCount + NetworkNewCount;
                if (total > 0) {
                    tvActivitiesCount.setText(Integer.toString(total));
                    tvActivitiesCount.setVisibility(View.VISIBLE);
                } else {
                    tvActivitiesCount.setVisibility(View.INVISIBLE);
                }

                // This runs only if every lookup above succeeded, since any exception jumps to the
                // catch and skips this call and the swipe setup.
                UpdateMenuMatchesForUserFromDatabaseOrCache(context, activity);

                //SET SWIPE ACTIONS FOR PANELS HERE
                SetSwipeActionsChatUpdates(context, activity);
                SetSwipeActionsActivities(context, activity);
            } catch (Exception ex) {
                Log.e("In SetActivitiesLink ", ex.getMessage());
            }
        }

        /**
         * A left swipe hides the chat updates panel. Every call installs a new listener on the
         * view, replacing the previous one. Any exception, such as the view not being in this
         * activity, is swallowed without logging.
         */
        private static void SetSwipeActionsChatUpdates(Context context, Activity activity) {
            try {
                onSwipeTouchListenerChatUpdates = new OnSwipeTouchListener(context) {
                    public void onSwipeLeft() {
                        activity.findViewById(R.id.svChatUpdates).setVisibility(View.INVISIBLE);
                    }
                };
                activity.findViewById(R.id.svChatUpdates).setOnTouchListener(onSwipeTouchListenerChatUpdates);
            } catch (Exception ex) { }
        }

        /**
         * Same pattern for the menu panel: a left swipe hides svMenu. Failures are swallowed.
         */
        private static void SetSwipeActionsMenuUpdates(Context context, Activity activity) {
            try {
                onSwipeTouchListenerMenuUpdates = new OnSwipeTouchListener(context) {
                    public void onSwipeLeft() {
                        activity.findViewById(R.id.svMenu).setVisibility(View.INVISIBLE);
                    }
                };
                activity.findViewById(R.id.svMenu).setOnTouchListener(onSwipeTouchListenerMenuUpdates);
            } catch (Exception ex) { }
        }

        /**
         * Same pattern for the activities panel: a left swipe hides svActivities. Failures are
         * swallowed.
         */
        private static void SetSwipeActionsActivities(Context context, Activity activity) {
            try {
                onSwipeTouchListenerActivities = new OnSwipeTouchListener(context) {
                    public void onSwipeLeft() {
                        activity.findViewById(R.id.svActivities).setVisibility(View.INVISIBLE);
                    }
                };
                activity.findViewById(R.id.svActivities).setOnTouchListener(onSwipeTouchListenerActivities);
            } catch (Exception ex) { }
        }

        /**
         * Same pattern for the network panel: a left swipe hides svNetwork. Failures are
         * swallowed.
         */
        private static void SetSwipeActionsNetwork(Context context, Activity activity) {
            try {
                onSwipeTouchListenerNetwork = new OnSwipeTouchListener(context) {
                    public void onSwipeLeft() {
                        activity.findViewById(R.id.svNetwork).setVisibility(View.INVISIBLE);
                    }
                };
                activity.findViewById(R.id.svNetwork).setOnTouchListener(onSwipeTouchListenerNetwork);
            } catch (Exception ex) { }
        }

        /**
         * Same pattern for the search panel: a left swipe hides svSearch. Failures are swallowed.
         */
        private static void SetSwipeActionsSearch(Context context, Activity activity) {
            try {
                onSwipeTouchListenerSearch = new OnSwipeTouchListener(context) {
                    public void onSwipeLeft() {
                        activity.findViewById(R.id.svSearch).setVisibility(View.INVISIBLE);
                    }
                };
                activity.findViewById(R.id.svSearch).setOnTouchListener(onSwipeTouchListenerSearch);
            } catch (Exception ex) { }
        }

        /**
         * Same pattern for the edit profile panel: a left swipe hides svEditProfile. Failures are
         * swallowed.
         */
        private static void SetSwipeActionsEditProfile(Context context, Activity activity) {
            try {
                onSwipeTouchListenerEditProfile = new OnSwipeTouchListener(context) {
                    public void onSwipeLeft() {
                        activity.findViewById(R.id.svEditProfile).setVisibility(View.INVISIBLE);
                    }
                };
                activity.findViewById(R.id.svEditProfile).setOnTouchListener(onSwipeTouchListenerEditProfile);
            } catch (Exception ex) { }
        }
    }
}
